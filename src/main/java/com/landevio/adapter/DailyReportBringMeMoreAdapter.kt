/*
 * Shows a fixed list of BringMeMoreData as daily-report rows, with the requested item as the title
 * and the request comments as the subtitle. The list comes from the constructor, and this adapter
 * offers no call to change it, so whoever changes that list must also notify the adapter.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.BringMeMoreData
import com.landevio.util.AppUtil

class DailyReportBringMeMoreAdapter(private val items: ArrayList<BringMeMoreData>) :
    RecyclerView.Adapter<DailyReportBringMeMoreAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_report_row, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tv_title.text = item.fieldData?.itemRequested
        // Unlike the title, the comments pass through AppUtil.checkStringEmpty before display.
        holder.tv_sub_title.text = AppUtil.checkStringEmpty(item.fieldData?.itemRequestComments)
    }

    override fun getItemCount() = items.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_sub_title = itemView.findViewById<TextView>(R.id.tv_sub_title)
    }
}
