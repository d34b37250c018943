/*
 * Shows push notifications grouped by record date, with one row per PushNotification: a date
 * header above a nested, non-scrolling grid of its dataField entries. Each row holder acts as the
 * listener for its nested adapter and passes checkbox, three-dot and click events on to mCallback.
 * A long press on any entry puts the entries of every group into selection mode. The list is
 * replaced by addData, and both read-marking methods set readStatus to 1 across all groups before
 * redrawing.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.PushNotification
import com.landevio.room.PushNotificationDataField
import com.landevio.util.DateUtils

import java.util.ArrayList

class ParentPushNotificationAdapter(val mCallback: ParentPushNotificationListener) : RecyclerView.Adapter<ParentPushNotificationAdapter.DataViewHolder>() {
    /**
     * addData replaces this reference outright and does not copy the list.
     */
    var dataList: List<PushNotification> = ArrayList()
    var onItemClick : ((PushNotification) -> Unit)? = null

    interface ParentPushNotificationListener {
        fun handleNotificationClick(item: PushNotificationDataField)
        fun handleSelectedItem(isChecked: Boolean, item: PushNotificationDataField)
        fun handleThreeDotClick(item: PushNotificationDataField)
        fun onLongPress()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        return DataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parent_push_notification, parent, false))
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    override fun getItemCount() = dataList.size

    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ChildPushNotificationAdapter.OnPhotoClick {
        fun bind(result: PushNotification) {
            // recordDate must be non-null, or the !! throws while the row is bound.
            itemView.findViewById<TextView>(R.id.tv_push_notification_date).text = DateUtils.getPushNotificationHeaderRecordDare(result.recordDate!!)

            // dataField must be non-null here, because casting null to a non-null List throws.
            // Other methods skip null groups instead.
            val adapter = ChildPushNotificationAdapter(result.dataField as List<PushNotificationDataField>, this)
            // A new child adapter and layout manager are built on every bind. Scrolling is
            // switched off in both the manager and the nested RecyclerView, so the outer list does
            // the scrolling.
            val manager = CustomGridLayoutManager(itemView.context)
            manager.setScrollEnabled(false)
            itemView.findViewById<RecyclerView>(R.id.rv_child_push_notification).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.rv_child_push_notification).layoutManager = manager
            itemView.findViewById<RecyclerView>(R.id.rv_child_push_notification).adapter = adapter
        }

        // A long press on any entry switches every entry into selection mode
        override fun onLongPress(isSelected: Boolean) {
            // The isSelected argument is not used. Groups with a null dataField are skipped by
            // continue.
            for(items in dataList){
                for(item in items.dataField ?: continue){
                    item.isLongPress = true
                }
            }
            mCallback.onLongPress()
            // Rebinding every row rebuilds each child adapter over the same entries, so the new
            // isLongPress values appear.
            notifyDataSetChanged()
        }

        override fun handleCheckboxCheck(isChecked: Boolean, item: PushNotificationDataField) {
            mCallback.handleSelectedItem(isChecked, item)
        }

        override fun handleThreeDotClickListener(item: PushNotificationDataField) {
            mCallback.handleThreeDotClick(item)
        }

        override fun handleNotificationChildClick(item: PushNotificationDataField) {
            mCallback.handleNotificationClick(item)
        }
    }

    fun addData(list: List<PushNotification>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    fun markAllAsRead() {
        for(items in dataList){
            for(item in items.dataField ?: continue){
                item.readStatus = 1
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Like markAllAsRead, this marks every entry in every group as read, not a single entry.
     */
    fun markAsRead() {
        for(items in dataList){
            for(item in items.dataField ?: continue){
                item.readStatus = 1
            }
        }
        notifyDataSetChanged()
    }
}
