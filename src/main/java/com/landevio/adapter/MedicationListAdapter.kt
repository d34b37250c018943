/*
 * Shows medication records with name, date range and a completed or incomplete label. A tap sends
 * the whole MedicationData to mCallback, not just its field data. Rows are appended through
 * addAllData and removed with clearAllData, and each call redraws the full list.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MedicationData

class MedicationListAdapter(val mCallback: OnPhotoClick) :
    RecyclerView.Adapter<MedicationListAdapter.ViewHolder>() {

    private var dataList = ArrayList<MedicationData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.tv_medication_name.text = item.fieldData?.medication
        // The range is the two values joined by " - " with no null handling, so a missing
        // fieldData shows as "null - null".
        holder.tv_medication_date.text = "${item.fieldData?.startDate} - ${item.fieldData?.endDate}"
        // complete equal to "1" picks str_completed; every other value, including null, picks
        // str_incompleted.
        holder.tv_medication_status.setText(if (item.fieldData?.complete == "1") R.string.str_completed else R.string.str_incompleted)
        holder.itemView.setOnClickListener { mCallback.onMedicationItemClick(item) }
    }

    override fun getItemCount() = dataList.size

    fun addAllData(data: List<MedicationData>) {
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_medication_name = itemView.findViewById<TextView>(R.id.tv_medication_name)
        val tv_medication_date = itemView.findViewById<TextView>(R.id.tv_medication_date)
        val tv_medication_status = itemView.findViewById<TextView>(R.id.tv_medication_status)
    }

    interface OnPhotoClick {
        fun onMedicationItemClick(data: MedicationData)
    }
}
