/*
 * Lists classroom calendar events with date, name, time and notes; tapping a row shows or hides
 * its notes and reports the event to mCallback. The open or closed state lives in each event's
 * expand field, so it survives view recycling and is reapplied on every bind. The owner appends
 * rows through addAllData, which treats null as an empty list, and removes them with clearAllData.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.CalendarEventsFieldData
import com.landevio.util.AppUtil

class ClassroomCalendarEventAdapter(val mCallback: OnEventClick) :
    RecyclerView.Adapter<ClassroomCalendarEventAdapter.ViewHolder>() {

    private var dataList = ArrayList<CalendarEventsFieldData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_classroom_calendar_event, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tv_event_date.text = item.headerStartDate
        holder.tv_event_name.text = item.calendarEventName
        // allDay equal to "1" after AppUtil.checkStringEmpty shows All day. Any other value shows
        // startTime and endTime joined by " - ", for example "9:00 - 10:00".
        holder.tv_event_time.text = if (AppUtil.checkStringEmpty(item.allDay) == "1") "All day" else "${item.startTime} - ${item.endTime}"
        holder.tv_event_notes.text = item.notes
        holder.tv_event_notes.visibility = if (item.expand == 1) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // Flips 0 to 1 or 1 to 0, then rebinds only this row so the notes visibility follows,
            // before the callback receives the updated item.
            item.expand = if (item.expand == 1) 0 else 1
            notifyItemChanged(position)
            mCallback.onEventsItemClick(item)
        }
    }

    override fun getItemCount() = dataList.size

    fun addAllData(data: List<CalendarEventsFieldData>?) {
        dataList.addAll(data ?: emptyList())
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_event_date = itemView.findViewById<TextView>(R.id.tv_event_date)
        val tv_event_name = itemView.findViewById<TextView>(R.id.tv_event_name)
        val tv_event_time = itemView.findViewById<TextView>(R.id.tv_event_time)
        val tv_event_notes = itemView.findViewById<TextView>(R.id.tv_event_notes)
    }

    interface OnEventClick {
        fun onEventsItemClick(data: CalendarEventsFieldData)
    }
}
