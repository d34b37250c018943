/*
 * Shows care-team sections in a vertical RecyclerView: each row has a header and a horizontal list
 * built from the section's data with ChildCareTeamAdapter. Staff clicks in that inner list go to
 * the row's holder, which passes them to the listener given to the constructor. Data arrives
 * through addData, which swaps the list and redraws all rows.
 */
package com.landevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.manager.CustomHoriGridLayoutManager
import com.landevio.model.CareTeamDataObject
import com.landevio.model.ChildTeamItem

open class ParentCareTeamAdapter (val mCallback: ParentCareTeamListener) :
    RecyclerView.Adapter<ParentCareTeamAdapter.DataViewHolder>() {

    var dataList: List<CareTeamDataObject> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_child_care_team_parent,parent,false)
        return DataViewHolder(view)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val result = dataList[position]
        holder.bind(result)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The holder serves as the inner adapter's click callback, so each row's clicks reach the
     * outer listener.
     */
    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),ChildCareTeamAdapter.OnPhotoClick {
        override fun handleStaffMemberClick(item: ChildTeamItem) {
            mCallback.handleStaffMemberClick(item)
        }

        fun bind(result: CareTeamDataObject) {

            itemView.findViewById<TextView>(R.id.tv_sections).text = result.header
            // The !! throws if a section's data is null; each bind creates a new inner adapter and
            // layout manager.
            val dataAdapter =
                ChildCareTeamAdapter(result.data!!, this)
            val gridLayoutManager = CustomHoriGridLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            gridLayoutManager.setScrollEnabled(true);
            gridLayoutManager.onRestoreInstanceState(gridLayoutManager.onSaveInstanceState());
            // This keeps the inner horizontal list out of nested scrolling with its parent.
            itemView.findViewById<RecyclerView>(R.id.rv_child_care_team).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.rv_child_care_team).layoutManager = gridLayoutManager
            itemView.findViewById<RecyclerView>(R.id.rv_child_care_team).adapter = dataAdapter

        }
    }
    /**
     * The given list replaces the old one by reference and is not copied, and every row is
     * rebound.
     */
    fun addData(list: List<CareTeamDataObject>) {
        dataList = list
        notifyDataSetChanged()
    }

    interface ParentCareTeamListener {
        fun handleStaffMemberClick(item: ChildTeamItem)
    }
}
