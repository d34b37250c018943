/*
 * Lists locations by name in a popup, and tapping a row reports that LocationDao to mCallback
 * through onLocationSelected. The list may be null; getItemCount then returns 0, so RecyclerView
 * binds no rows.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.LocationDao

class LocationListPopupAdapter(private val items: List<LocationDao>?, val mCallback: ItemClickListener) :
    RecyclerView.Adapter<LocationListPopupAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_location_list_popup, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items!![position]
        holder.tv_location_name.text = item.name
        // item is captured on each bind, so a recycled row reports the location it currently
        // shows.
        holder.itemView.setOnClickListener { mCallback.onLocationSelected(item) }
    }

    override fun getItemCount() = items?.size ?: 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_location_name = itemView.findViewById<TextView>(R.id.tv_location_name)
    }

    interface ItemClickListener {
        fun onLocationSelected(selectedItem: LocationDao)
    }
}
