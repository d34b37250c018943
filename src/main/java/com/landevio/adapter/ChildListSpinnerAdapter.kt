/*
 * Fills a spinner with children, showing each child's first name in a single TextView row. All
 * count, item, id and view lookups read mPois, which starts as the given list, and the id of a row
 * is the child's childID rather than its position.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.TextView

import com.landevio.model.ChildListDao

class ChildListSpinnerAdapter(

    context: Context,
    private val layoutResource: Int,
    private val allPois: List<ChildListDao>

) : ArrayAdapter<ChildListDao>(context, layoutResource, allPois), Filterable {

    private var mPois: List<ChildListDao> = allPois


    override fun getCount(): Int {

        return mPois.size
    }


    override fun getItem(position: Int):ChildListDao {

        return mPois.get(position)
    }

    override fun getItemId(position: Int): Long {

        // Returning childID lets a selection listener get the child's id directly instead of a
        // position.
        return mPois.get(position).childID.toLong()
    }

    /**
     * A reused convertView is cast to TextView without a check, so layoutResource must have a
     * TextView as its root.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup)
            : View {
        var view: TextView? = null
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(layoutResource, parent, false) as TextView
        } else {
            view = convertView as TextView
        }
        val `object` = mPois.get(position)

        view!!.text = `object`.firstName

        return view
    }

}
