/*
 * Supplies plain strings to an ArrayAdapter and draws each entry as the text of a TextView
 * inflated from the given layout. Count and item lookups read mPois, which starts as the same list
 * passed to the constructor.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.TextView

class TypeAdapter(
    context: Context,
    private val layoutResource: Int,
    private val allPois: ArrayList<String>
) : ArrayAdapter<String>(context, layoutResource, allPois), Filterable {
    private var mPois: ArrayList<String> = allPois

    override fun getCount(): Int {
        return mPois.size
    }

    override fun getItem(position: Int): String {
        return mPois[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as it is. The layout's root must be a TextView, or the cast
        // fails.
        var view = convertView as TextView?
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
        }

        view.text = mPois[position]

        return view
    }
}
