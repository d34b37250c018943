/*
 * Lists temperature readings from the constructor list, each row showing the temperature, when it
 * was taken and the createAccount value, all as given with no formatting.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.ChildTemperatureData

/**
 * The list is typed as a read-only List, and the adapter itself only reads it.
 */
class IllnessTemperatureAdapter(private val items: List<ChildTemperatureData>) :
    RecyclerView.Adapter<IllnessTemperatureAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_illness_temperature, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Each field is set straight from the model, so null values show empty text and a recycled
        // row keeps nothing from its previous item.
        holder.tv_temperature.text = item.temperature
        holder.tv_timestamp_taken.text = item.timestampTaken
        holder.tv_create_account.text = item.createAccount
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_temperature = itemView.findViewById<TextView>(R.id.tv_temperature)
        val tv_timestamp_taken = itemView.findViewById<TextView>(R.id.tv_timestamp_taken)
        val tv_create_account = itemView.findViewById<TextView>(R.id.tv_create_account)
    }
}
