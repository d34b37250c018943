/*
 * Shows a list of ChildParent records as expandable cards, each with a name, a relationship and a
 * yes/no pick-up indicator. Every row is drawn from membersList, and the open or closed state is
 * kept in each record's isExpand field, not in the views. Tapping a card's toggle flips that field
 * and redraws the whole list. Because of this, whatever isExpand holds when the list is bound
 * decides how each card first appears.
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
import com.landevio.model.ChildParent
import com.landevio.util.AppUtil

import java.util.ArrayList

/**
 * membersList starts empty, and init then points it at the caller's memberData. It is the same
 * ArrayList, not a copy, so toggling changes the caller's records too.
 */
class ParentGuardiansAdapter(private val memberData: ArrayList<ChildParent>, val mCallback: OnPhotoClick,val mContext: Context?) : RecyclerView.Adapter<ParentGuardiansAdapter.DataViewHolder>() { internal var membersList: ArrayList<ChildParent> = ArrayList();    init {
    membersList = memberData
}

    interface OnPhotoClick {
        fun handleItemClick(item: ChildParent)
    }

 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
     return DataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parent_guardians, parent, false))
 }

 override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
    holder.bind(membersList[position])
 }

 override fun getItemCount() = membersList.size

 /**
  * The id is the row's position, so a record's id changes if records are inserted or removed
  * before it.
  */
 override fun getItemId(position: Int): Long {
     return position.toLong()
 }

 /**
  * Each position is its own view type, so a holder built for row 3 is only recycled for row 3 and
  * never shared with other rows.
  */
 override fun getItemViewType(position: Int): Int {
     return position
 }

 inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     /**
      * The name and relationship are each written to two TextViews, so they show in the card
      * header and again in its expanded content.
      */
     fun bind(result: ChildParent){

         itemView.findViewById<TextView>(R.id.tv_parents_guardians_child_name).text = AppUtil.checkStringEmpty(result.nameFirstLast)
         itemView.findViewById<TextView>(R.id.tv_name).text = AppUtil.checkStringEmpty(result.nameFirstLast)
         itemView.findViewById<TextView>(R.id.tv_parents_guardians_relationship).text = AppUtil.checkStringEmpty(result.relationship)
         itemView.findViewById<TextView>(R.id.tv_relationship).text = AppUtil.checkStringEmpty(result.relationship)
         // Only the value 1 counts as expanded, with the content visible and a minus icon. Any
         // other value hides the content and shows a plus icon.
         if(result.isExpand==1){
             itemView.findViewById<LinearLayout>(R.id.ll_parents_guardians_content).visibility = View.VISIBLE
             itemView.findViewById<ImageView>(R.id.iv_parents_guardians_toggle).setImageResource(R.drawable.ic_minus)
         }else{
             itemView.findViewById<LinearLayout>(R.id.ll_parents_guardians_content).visibility = View.GONE
             itemView.findViewById<ImageView>(R.id.iv_parents_guardians_toggle).setImageResource(R.drawable.ic_plus)
         }

         // Only the exact string "1" selects the yes option in black. Any other value, including
         // null or "0", selects the no option and styles the label red.
         if(result.canPickup=="1"){
             itemView.findViewById<TextView>(R.id.tv_can_pick_up).setTextAppearance(mContext,R.style.MyChildInfoTextViewStyleDarkBlack)
             itemView.findViewById<TextView>(R.id.tv_can_pick_up_no).setTextAppearance(mContext,R.style.MyChildInfoTextViewStyleLight)
             itemView.findViewById<TextView>(R.id.tv_can_pick_up_yes).setTextAppearance(mContext,R.style.MyChildInfoTextViewStyleDarkBlack)

             itemView.findViewById<ImageView>(R.id.iv_can_pick_up_no).setImageResource(R.drawable.ic_radio_uncheck_light)
             itemView.findViewById<ImageView>(R.id.iv_can_pick_up_yes).setImageResource(R.drawable.ic_radio_check_black)
         }else{
             itemView.findViewById<TextView>(R.id.tv_can_pick_up).setTextAppearance(mContext,R.style.MyChildInfoTextViewStyleDarkRed)
             itemView.findViewById<TextView>(R.id.tv_can_pick_up_no).setTextAppearance(mContext,R.style.MyChildInfoTextViewStyleDarkRed)
             itemView.findViewById<TextView>(R.id.tv_can_pick_up_yes).setTextAppearance(mContext,R.style.MyChildInfoTextViewStyleDarkBlack)

             itemView.findViewById<ImageView>(R.id.iv_can_pick_up_no).setImageResource(R.drawable.ic_radio_check_red)
             itemView.findViewById<ImageView>(R.id.iv_can_pick_up_yes).setImageResource(R.drawable.ic_radio_uncheck_dark)
         }
         // Toggles the expanded state of the clicked entry
         itemView.findViewById<LinearLayout>(R.id.ll_parent_guardians_toggle).setOnClickListener(object : View.OnClickListener {
             override fun onClick(view: View) {
                 // The expanded state is read from result but written through
                 // membersList[adapterPosition]. These are the same record while this holder is
                 // bound to that row.
                 if(result.isExpand==1){
                     membersList[adapterPosition].isExpand=0
                 }else{
                     membersList[adapterPosition].isExpand=1
                 }
                 // The full refresh re-runs bind, which redraws the content visibility and the
                 // plus or minus icon from the new isExpand value.
                 notifyDataSetChanged()
             }
         })
     }
 }

}
