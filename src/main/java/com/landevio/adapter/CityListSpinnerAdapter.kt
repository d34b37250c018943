/*
 * Backs a spinner with a list of States, each drawn as a single TextView showing stateName. Count,
 * item and view all read allPois directly instead of ArrayAdapter's own getCount and getItem.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.TextView

import com.landevio.model.States

class CityListSpinnerAdapter(context: Context, private val layoutResource: Int, private val allPois: List<States>) :
    ArrayAdapter<States>(context, layoutResource, allPois), Filterable {

    override fun getCount(): Int {
        return allPois.size
    }

    override fun getItem(position: Int): States {
        return allPois[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as is, so layoutResource must have a TextView as its root for
        // this cast to hold.
        var view = convertView as TextView?
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
        }
        view.text = allPois[position].stateName
        return view
    }
}
