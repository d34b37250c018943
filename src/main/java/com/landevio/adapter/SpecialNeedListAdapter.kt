/*
 * Lists a child's special needs with name, severity, steps to reduce worsening and comments, and
 * passes the tapped ChildSpecialNeedList to mCallback through onSpecialNeedMoreInfoClick. The
 * items come fixed from the constructor list, and every text field is set on each bind.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.ChildSpecialNeedList

class SpecialNeedListAdapter(private val items: ArrayList<ChildSpecialNeedList>, val mCallback: OnPhotoClick) :
    RecyclerView.Adapter<SpecialNeedListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_child_plan_condition, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tv_title.text = item.specialNeed
        holder.tv_severity.text = item.severity
        holder.tv_details.text = item.stepsToReduceWorsening
        holder.tv_comments.text = item.comments
        // item is captured at bind time, so a recycled row reports the entry it currently shows,
        // and null text fields empty their views instead of keeping old values.
        holder.itemView.setOnClickListener { mCallback.onSpecialNeedMoreInfoClick(item) }
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_severity = itemView.findViewById<TextView>(R.id.tv_severity)
        val tv_details = itemView.findViewById<TextView>(R.id.tv_details)
        val tv_comments = itemView.findViewById<TextView>(R.id.tv_comments)
    }

    interface OnPhotoClick {
        fun onSpecialNeedMoreInfoClick(specialNeedItem: ChildSpecialNeedList)
    }
}
