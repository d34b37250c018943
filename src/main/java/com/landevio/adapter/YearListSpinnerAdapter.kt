/*
 * Backs an ArrayAdapter with YearListDao entries, showing each entry's yearName in a TextView
 * inflated from the given layout. All lookups read mPois, which starts as the constructor's list.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filterable
import android.widget.TextView
import com.landevio.model.YearListDao

class YearListSpinnerAdapter(
    context: Context,
    private val layoutResource: Int,
    private val allPois: List<YearListDao>
) : ArrayAdapter<YearListDao?>(context, layoutResource, allPois), Filterable {
    private var mPois: List<YearListDao> = allPois

    override fun getCount(): Int {
        return mPois.size
    }

    override fun getItem(position: Int): YearListDao {
        return mPois[position]
    }

    /**
     * Item ids come from yearID rather than the position. For example, an entry with yearID 12 at
     * position 0 reports id 12.
     */
    override fun getItemId(position: Int): Long {
        return mPois[position].yearID.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView as TextView?
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
        }

        view.text = mPois[position].yearName

        return view
    }

}
