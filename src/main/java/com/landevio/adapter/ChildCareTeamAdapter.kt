/*
 * Shows a list of care team members in a RecyclerView, one inflated row per member with name, job
 * title and photo, and passes row clicks to the OnPhotoClick callback. A photo is drawn by
 * decoding the member's Base64 text into bytes and loading them through Glide; members without a
 * picture get a fixed drawable. The adapter holds the caller's list itself rather than a copy, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.landevio.adapter

import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.landevio.R
import com.landevio.model.ChildTeamItem

open class ChildCareTeamAdapter(private val memberData: ArrayList<ChildTeamItem>, val mCallback: OnPhotoClick) :
    RecyclerView.Adapter<ChildCareTeamAdapter.DataViewHolder>() {

    /**
     * Replaced in init by the constructor list, so the empty list created here is never read.
     */
    private var membersList = ArrayList<ChildTeamItem>()

    init {
        membersList = memberData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_child_care_team_child, parent, false)
        return DataViewHolder(v)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val memberDetail: ChildTeamItem = membersList[position]
        holder.bind(memberDetail)
    }

    override fun getItemCount(): Int {
        return membersList.size
    }

    /**
     * The id is the position, so it names a slot and not a member; after an insert or removal the
     * same id points at a different member.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a recycled holder is only reused for the same
     * position and never shows another row's leftover picture.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(result: ChildTeamItem) {

            itemView.findViewById<TextView>(R.id.tv_team_member_name).text = result.name
            itemView.findViewById<TextView>(R.id.tv_team_member_job_title).text = result.title

            if (result.isPic) {
                val encoded: String = result.staffPic
                // Glide resizes the decoded image to 300 by 300 pixels before showing it.
                val requestOptions = RequestOptions()
                    .override(300, 300)

                //Set Image from Encoded string
                val imageBytes = Base64.decode(encoded, 0)
                Glide.with(itemView.context)
                    .load(imageBytes)
                    .apply(requestOptions).placeholder(R.drawable.ic_care_team_member)
                    .into(itemView.findViewById(R.id.iv_team_member))

            } else {
                itemView.findViewById<ImageView>(R.id.iv_team_member).setBackgroundResource(R.drawable.ic_care_team_member)
            }

            // The listener is set again on every bind so that it captures the member now shown in
            // this row.
            itemView.findViewById<LinearLayout>(R.id.ll_staff).setOnClickListener {
                mCallback.handleStaffMemberClick(result)
            }
        }
    }

    interface OnPhotoClick {
        fun handleStaffMemberClick(item: ChildTeamItem)
    }
}
