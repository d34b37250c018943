/*
 * Lists administered dates, one row for each MedicationPortalData in the constructor list, showing
 * administeredDate as given. The adapter only reads the list and handles no clicks.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MedicationPortalData

class MedicationAdministrationLogAdapter(private val items: List<MedicationPortalData>) :
    RecyclerView.Adapter<MedicationAdministrationLogAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_administration_log, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null administeredDate empties the text, so a reused row does not keep an earlier date.
        holder.tv_administered_date.text = items[position].administeredDate
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_administered_date = itemView.findViewById<TextView>(R.id.tv_administered_date)
    }
}
