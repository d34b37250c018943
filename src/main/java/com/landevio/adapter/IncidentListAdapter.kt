/*
 * Shows incident records as rows with the occurrence timestamp and a completed or incomplete label
 * taken from string resources. The owner fills the list with addAllData, which appends and
 * redraws, and empties it with clearAllData. Tapping a row hands that record's field data to
 * mCallback.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.IncidentData
import com.landevio.model.IncidentFieldData

class IncidentListAdapter(val mCallback: OnPhotoClick) :
    RecyclerView.Adapter<IncidentListAdapter.ViewHolder>() {

    private var dataList = ArrayList<IncidentData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_incident_illness_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fieldData = dataList[position].fieldData
        holder.tv_date.text = fieldData?.timestampOccurred
        // complete equal to "1" shows str_completed; any other value, null or a missing fieldData
        // shows str_incompleted.
        holder.tv_status.setText(if (fieldData?.complete == "1") R.string.str_completed else R.string.str_incompleted)
        // fieldData is captured at bind time, so the click reports the record this row showed when
        // it was last bound.
        holder.itemView.setOnClickListener { mCallback.onIncidentItemClick(fieldData!!) }
    }

    override fun getItemCount() = dataList.size

    fun addAllData(data: List<IncidentData>) {
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_date = itemView.findViewById<TextView>(R.id.tv_date)
        val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
    }

    interface OnPhotoClick {
        fun onIncidentItemClick(data: IncidentFieldData)
    }
}
