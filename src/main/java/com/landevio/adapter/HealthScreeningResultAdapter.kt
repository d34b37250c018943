/*
 * Lists health screening results, one row per person with a user name and a Healthy or Not healthy
 * label. Rows come from the constructor list, and the labels are fixed English strings rather than
 * string resources.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.HealthScreeningResultData

class HealthScreeningResultAdapter(private val items: ArrayList<HealthScreeningResultData>) :
    RecyclerView.Adapter<HealthScreeningResultAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_health_screening_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tv_user_name.text = item.userName
        // Only result true gives Healthy; false and null both give Not healthy, so a missing
        // result reads as not healthy.
        holder.tv_result.text = if (item.result == true) "Healthy" else "Not healthy"
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_user_name = itemView.findViewById<TextView>(R.id.tv_user_name)
        val tv_result = itemView.findViewById<TextView>(R.id.tv_result)
    }
}
