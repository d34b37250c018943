/*
 * Shows authorization records in a RecyclerView, one row each with its topic and an approved or
 * pending label. The owner fills the list through addAllData and empties it through clearAllData,
 * and each call redraws every row. A tap on a row passes that record's field data to mCallback.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.AuthorizationData
import com.landevio.model.AuthorizationFieldData

class AuthorizationListAdapter(val mCallback: OnPhotoClick) :
    RecyclerView.Adapter<AuthorizationListAdapter.ViewHolder>() {

    /**
     * Starts empty and changes only through addAllData and clearAllData. Appends accumulate, so
     * call clearAllData first to replace the contents rather than extend them.
     */
    private var dataList = ArrayList<AuthorizationData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_authorization_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fieldData = dataList[position].fieldData
        holder.tv_authorization_topic.text = fieldData?.authorizationTopic
        // authStatus true shows str_approved, while false, null or a missing fieldData all show
        // str_pending.
        holder.tv_authorization_status.setText(if (fieldData?.authStatus == true) R.string.str_approved else R.string.str_pending)
        holder.itemView.setOnClickListener { mCallback.onAuthorizationItemClick(fieldData!!) }
    }

    override fun getItemCount() = dataList.size

    fun addAllData(data: List<AuthorizationData>) {
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun clearAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_authorization_topic = itemView.findViewById<TextView>(R.id.tv_authorization_topic)
        val tv_authorization_status = itemView.findViewById<TextView>(R.id.tv_authorization_status)
    }

    interface OnPhotoClick {
        fun onAuthorizationItemClick(data: AuthorizationFieldData)
    }
}
