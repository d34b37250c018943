/*
 * Shows month entries as text rows in an adapter-backed view: the constructor's list is held in
 * mPois, and count, item, id and each row's text are all read from it, with a passed-in recycled
 * view reused instead of inflating a new one.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.TextView

import com.landevio.model.MonthListDao

class MonthListSpinnerAdapter(context: Context, private val layoutResource: Int, private val allPois: List<MonthListDao>) : ArrayAdapter<MonthListDao>(context, layoutResource, allPois), Filterable {
    /**
     * Assigned only in init, to the constructor's list, so every lookup below indexes that list.
     */
    private var mPois: List<MonthListDao>

    override fun getCount(): Int {
        return mPois.size
    }

    override fun getItem(position: Int): MonthListDao ?{
        return mPois.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Returns monthID as the row id, so a selected id is the month's own id, not its position.
        return mPois.get(position).monthID.toLong()
    }



    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        }
        (convertView as TextView?)!!.text = mPois.get(position).monthName
        return convertView!!

    }

    init {
        mPois = allPois
    }
}
