/*
 * Shows each MySpecialInterestData from the constructor list as one daily-report row whose title
 * is its comments text. It reuses the shared row layout but binds only the title view and leaves
 * the layout's subtitle view untouched.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MySpecialInterestData

class DailyReportMySpecialInterestAdapter(private val items: ArrayList<MySpecialInterestData>) :
    RecyclerView.Adapter<DailyReportMySpecialInterestAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_report_row, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null fieldData or null comments sets null text, which empties the row.
        holder.tv_title.text = items[position].fieldData?.comments
    }

    override fun getItemCount() = items.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    }
}
