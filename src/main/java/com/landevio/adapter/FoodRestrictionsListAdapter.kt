/*
 * Lists a child's food restrictions, each row showing the restriction, its substitute and the
 * emergency actions. Items are fixed at construction, and the adapter only reads them.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.model.ChildFoodRestrictionList
import com.landevio.util.AppUtil

class FoodRestrictionsListAdapter(private val items: ArrayList<ChildFoodRestrictionList>, private val context: Context) :
    RecyclerView.Adapter<FoodRestrictionsListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the context passed to the constructor rather than the parent's, so that
        // context's theme styles the row.
        val view = LayoutInflater.from(context).inflate(R.layout.item_child_plan_food, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tv_title.text = item.foodRestrictionDisplay
        holder.tv_sub_title.text = item.foodSubstituteDisplay
        // emergencyActionList first passes through AppUtil.checkStringEmpty, and that result then
        // passes through AppUtil.stringOnNewLine before it reaches the emergency action view.
        holder.tv_emergency_action.text = AppUtil.stringOnNewLine(AppUtil.checkStringEmpty(item.emergencyActionList))
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
        val tv_sub_title = itemView.findViewById<TextView>(R.id.tv_sub_title)
        val tv_emergency_action = itemView.findViewById<TextView>(R.id.tv_emergency_action)
    }
}
