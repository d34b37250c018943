/*
 * Fills daily-report rows from the constructor list of diaper changes, with timeChanged and
 * wetOrBM as the title and an optional cream note below.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MyDiaperChangeData
import com.landevio.util.AppUtil

class DailyReportMyDiaperChangeAdapter(private val items: ArrayList<MyDiaperChangeData>) :
    RecyclerView.Adapter<DailyReportMyDiaperChangeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_report_row, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position].fieldData
        // Both parts pass through AppUtil.checkStringEmpty and are joined by one space, time
        // first.
        holder.tv_title.text = "${AppUtil.checkStringEmpty(item?.timeChanged)} ${AppUtil.checkStringEmpty(item?.wetOrBM)}"
        // Only creamApplied equal to "1" shows the cream line. Any other value, null or a missing
        // fieldData blanks the subtitle, so a recycled row drops an earlier note.
        holder.tv_sub_title.text =
            if (item?.creamApplied == "1") "Cream applied: ${AppUtil.checkStringEmpty(item.creamType)}" else ""
    }

    override fun getItemCount() = items.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_sub_title = itemView.findViewById<TextView>(R.id.tv_sub_title)
    }
}
