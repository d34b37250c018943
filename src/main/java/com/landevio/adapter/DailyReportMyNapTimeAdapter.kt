/*
 * Shows each nap entry as one line of text built from its sleep and wake timestamps (converted by
 * DateUtils.dateStringToTime), an optional duration and optional comments. With both times present
 * the line reads "<sleep> to <wake>", plus " Duration (<d>)" when there is a duration. With only a
 * sleep time it reads "Sleep Time: <sleep>". Otherwise the row is blank.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MyNapTimeData
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils

class DailyReportMyNapTimeAdapter(private val items: ArrayList<MyNapTimeData>) :
    RecyclerView.Adapter<DailyReportMyNapTimeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_daily_report_my_nap_time, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val sleepTime: String = DateUtils.dateStringToTime(item.fieldData?.sleepTimestamp!!)
        val wakeTime: String = DateUtils.dateStringToTime(item.fieldData?.wakeTimestamp!!)
        val duration: String? = item.fieldData?.sleepDuration

        // Both non-blank forms append the comments after a colon, e.g. "<sleep> to <wake> Duration
        // (90 min): slept well".
        val name =
            if (!AppUtil.isStringEmpty(sleepTime) && !AppUtil.isStringEmpty(wakeTime)) {
                "" + if (!AppUtil.isStringEmpty(duration)) {
                    sleepTime + " to " + wakeTime + " Duration ($duration)"
                } else {
                    sleepTime + " to " + wakeTime
                } + "${if (!AppUtil.isStringEmpty(item.fieldData!!.comments)) ": ${item.fieldData!!.comments}" else ""}"
            } else if (!AppUtil.isStringEmpty(sleepTime) && AppUtil.isStringEmpty(wakeTime)) {
                "Sleep Time: " + sleepTime + "${if (!AppUtil.isStringEmpty(item.fieldData!!.comments)) ": ${item.fieldData!!.comments}" else ""}"
            } else ""


        holder.tv_title.text = name
    }

    override fun getItemCount() = items.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    }
}
