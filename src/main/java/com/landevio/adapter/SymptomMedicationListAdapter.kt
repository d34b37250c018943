/*
 * Renders a numbered list of symptom medications in a RecyclerView, one TextView per row. The list
 * is replaced wholesale through addAllData or emptied through clearAllData, and each is followed
 * by a full redraw. Binding puts the one-based position before the medication and collapses the
 * row when the text is empty.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R
import com.landevio.model.SymptomMedicationData
import com.landevio.util.AppUtil

class SymptomMedicationListAdapter(private val context: Context): RecyclerView.Adapter<SymptomMedicationListAdapter.ViewHolder>() {

    private var dataList = ArrayList<SymptomMedicationData>()
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_symptom_medication,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: SymptomMedicationData = dataList[position]
        val filedData = item.fieldData
        // Position 0 shows as "1- " followed by the medication. An empty entry is set to GONE but
        // keeps its number, so later rows are not renumbered.
        if(! AppUtil.isStringEmpty(filedData?.medication)){
            val data = "${position+1}- ${filedData?.medication}"
            holder.tv_symptom_medication.text = data
            holder.tv_symptom_medication.visibility = View.VISIBLE
        }else{
            holder.tv_symptom_medication.visibility = View.GONE
        }
    }

    /**
     * The argument must be non-null. The old contents are dropped first, and the whole list is
     * redrawn because no per-item change is reported.
     */
    fun addAllData(data: List<SymptomMedicationData>?) {
        dataList.clear()
        dataList.addAll(data!!)
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_symptom_medication: TextView =
            view.findViewById(R.id.tv_symptom_medication) as TextView
    }
}
