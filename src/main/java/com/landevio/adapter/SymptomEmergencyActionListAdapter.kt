/*
 * Shows a numbered list of emergency actions in a RecyclerView, with one TextView per row.
 * addAllData replaces the whole backing list and clearAllData empties it, and each is followed by
 * a full redraw. Binding writes each item's action text into its row and collapses rows whose text
 * is empty instead of removing them.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R
import com.landevio.model.SymptomEmergencyActionData
import com.landevio.util.AppUtil

class SymptomEmergencyActionListAdapter(private val context: Context): RecyclerView.Adapter<SymptomEmergencyActionListAdapter.ViewHolder>() {

    private var dataList = ArrayList<SymptomEmergencyActionData>()
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every row its own view type, so a recycled holder is only
     * reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_symptom_emergency_action,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: SymptomEmergencyActionData = dataList[position]
        val filedData = item.fieldData
        // Hidden rows still use up a number. With items 0 and 2 filled and item 1 empty, the
        // visible rows read "1-" and "3-".
        if(! AppUtil.isStringEmpty(filedData?.emergencyAction)){
            val data = "${position+1}- ${filedData?.emergencyAction}"
            holder.tv_symptom_emergency_action.text = data
            holder.tv_symptom_emergency_action.visibility = View.VISIBLE
        }else{
            holder.tv_symptom_emergency_action.visibility = View.GONE
        }
    }

    fun addAllData(data: List<SymptomEmergencyActionData>?) {
        dataList.clear()
        dataList.addAll(data!!)
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_symptom_emergency_action: TextView =
            view.findViewById(R.id.tv_symptom_emergency_action) as TextView
    }
}
