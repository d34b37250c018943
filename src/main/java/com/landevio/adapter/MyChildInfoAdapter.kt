/*
 * Shows a list of child records in a RecyclerView, each row collapsible, with paired yes/no
 * indicators for the pickup and email flags. The list given to the constructor is the backing
 * store: onBindViewHolder hands each record to the holder's bind, which copies its text fields
 * into the row and picks styles and icons from its flags. A tap on a row's title flips that
 * record's isExpand value in the same list and then redraws every row, so bind alone decides what
 * is shown.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.MyChildInfoData

/**
 * mContext is the context passed to every setTextAppearance call in bind, which restyles the
 * pickup and email labels.
 */
open class MyChildInfoAdapter(private val memberData: ArrayList<MyChildInfoData>, val mCallback: OnPhotoClick, val mContext: Context?) :
    RecyclerView.Adapter<MyChildInfoAdapter.DataViewHolder>() {

    private var membersList: ArrayList<MyChildInfoData> = ArrayList()

    /**
     * Only the reference is assigned, so membersList and memberData are the same list object and
     * isExpand changes made here are visible to whoever built the adapter.
     */
    init {
        membersList = memberData
    }

    /**
     * The id is just the position, so an item's id changes whenever items are inserted or removed
     * before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never reuses a
     * holder from one position at another; each position inflates its own row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_child_info, parent, false)
        return DataViewHolder(view)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val result = membersList[position]
        holder.bind(result)
    }

    override fun getItemCount(): Int {
        return membersList.size
    }


    interface OnPhotoClick {
        fun handleStaffMemberClick(item: MyChildInfoData)

    }

    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every branch sets both of its states explicitly, so a row always shows the current
         * record's values, whatever it showed before.
         */
        fun bind(result: MyChildInfoData) {
            itemView.findViewById<TextView>(R.id.tv_child_name).text = result.childName
            itemView.findViewById<TextView>(R.id.ed_name).text = result.childName
            itemView.findViewById<TextView>(R.id.tv_relationship).text = result.relationship
            itemView.findViewById<TextView>(R.id.ed_relationship).text = result.relationship
            itemView.findViewById<TextView>(R.id.tv_permissions).text = result.mobileAppPermissions
            // The !! throws a NullPointerException if isPrimaryParentID is null; false shows the
            // unchecked icon.
            if (result.isPrimaryParentID!!)
                itemView.findViewById<ImageView>(R.id.iv_primary).setImageResource(R.drawable.ic_check_child_info)
            else
                itemView.findViewById<ImageView>(R.id.iv_primary).setImageResource(R.drawable.ic_uncheck_child_info)
            // Only the value 1 counts as expanded; 0 or any other number hides the content and
            // shows the plus icon.
            if (result.isExpand == 1) {
                itemView.findViewById<LinearLayout>(R.id.ll_child_info_content).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_child_info_toggle).setImageResource(R.drawable.ic_minus)
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_child_info_content).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_child_info_toggle).setImageResource(R.drawable.ic_plus)
            }
            // Only the string "1" counts as yes; "0", any other text or null shows the no option
            // checked in red with red labels.
            if (result.canPickup == "1") {
                itemView.findViewById<TextView>(R.id.tv_can_pick_up).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkBlack)
                itemView.findViewById<TextView>(R.id.tv_can_pick_up_no).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleLight)
                itemView.findViewById<TextView>(R.id.tv_can_pick_up_yes).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkBlack)
                itemView.findViewById<ImageView>(R.id.iv_can_pick_up_no).setImageResource(R.drawable.ic_radio_uncheck_light)
                itemView.findViewById<ImageView>(R.id.iv_can_pick_up_yes).setImageResource(R.drawable.ic_radio_check_black)
            } else {
                itemView.findViewById<TextView>(R.id.tv_can_pick_up).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkRed)
                itemView.findViewById<TextView>(R.id.tv_can_pick_up_no).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkRed)
                itemView.findViewById<TextView>(R.id.tv_can_pick_up_yes).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkBlack)
                itemView.findViewById<ImageView>(R.id.iv_can_pick_up_no).setImageResource(R.drawable.ic_radio_check_red)
                itemView.findViewById<ImageView>(R.id.iv_can_pick_up_yes).setImageResource(R.drawable.ic_radio_uncheck_dark)
            }
            // Same rule as canPickup: only "1" shows yes, and anything else shows the red no
            // state.
            if (result.receiveEmail == "1") {
                itemView.findViewById<TextView>(R.id.tv_receive_mail).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkBlack)
                itemView.findViewById<TextView>(R.id.tv_receive_mail_no).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleLight)
                itemView.findViewById<TextView>(R.id.tv_receive_mail_yes).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkBlack)
                itemView.findViewById<ImageView>(R.id.iv_receive_mail_no).setImageResource(R.drawable.ic_radio_uncheck_light)
                itemView.findViewById<ImageView>(R.id.iv_receive_mail_yes).setImageResource(R.drawable.ic_radio_check_black)
            } else {
                itemView.findViewById<TextView>(R.id.tv_receive_mail).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkRed)
                itemView.findViewById<TextView>(R.id.tv_receive_mail_no).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkRed)
                itemView.findViewById<TextView>(R.id.tv_receive_mail_yes).setTextAppearance(mContext, R.style.MyChildInfoTextViewStyleDarkBlack)
                itemView.findViewById<ImageView>(R.id.iv_receive_mail_no).setImageResource(R.drawable.ic_radio_check_red)
                itemView.findViewById<ImageView>(R.id.iv_receive_mail_yes).setImageResource(R.drawable.ic_radio_uncheck_dark)
            }
            itemView.findViewById<TextView>(R.id.tv_permissions).text = result.mobileAppPermissions
            // Tapping the title toggles the expanded state of this item
            itemView.findViewById<LinearLayout>(R.id.ll_child_info_title).setOnClickListener {
                // The current state is read from the bound record, and the new value is written
                // through adapterPosition into the list, which normally holds that same record.
                if (result.isExpand == 1) {
                    membersList[adapterPosition].isExpand = 0

                } else {
                    membersList[adapterPosition].isExpand = 1

                }
                // Every row is rebound, so bind reads the flipped isExpand and shows or hides the
                // content.
                notifyDataSetChanged()
            }


        }
    }
}
