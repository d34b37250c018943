package com.landevio.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils

import java.util.Locale

class MessageHistoryFilterListAdapter(private val context: Context) :
    RecyclerView.Adapter<MessageHistoryFilterListAdapter.ViewHolder>(),
    Filterable {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val childName = view.findViewById(R.id.tv_child_name) as TextView
        val message = view.findViewById(R.id.tv_message) as TextView
        val date = view.findViewById(R.id.tv_date) as TextView
        val count = view.findViewById(R.id.tv_count) as TextView
        val ll_message = view.findViewById(R.id.ll_message) as LinearLayout
        val viewDivider = view.findViewById(R.id.view_divider) as View
    }

    interface OnPhotoClick {
        fun onMessageHistoryItemClick(data: MessageHistoryDataField)
        fun onEmptyMessage(isEmpty: Boolean)
    }

    private var mCallback: OnPhotoClick? = null
    private var dataList = ArrayList<MessageHistoryDataField>()
    private var backupList = ArrayList<MessageHistoryDataField>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    init {
        // The hosting context must implement the click callbacks
        mCallback = context as OnPhotoClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHistoryFilterListAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_message_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: MessageHistoryFilterListAdapter.ViewHolder, position: Int) {
        val item = dataList.get(position)
        holder.childName.text = AppUtil.checkStringEmpty(item.childName)
        holder.message.text = AppUtil.checkStringEmpty(item.message)
        holder.count.text = "(" + AppUtil.checkStringEmpty(item.unReadCount.toString()) + " unread)"
        holder.date.text = DateUtils.getDateTimeFormatterForMessageHistoryModule(item.timestamp!!)
        if (item.unReadCount!! > 0) {
            holder.count.visibility = View.VISIBLE
            holder.childName.setTextColor(Color.parseColor("#782E89"))
            holder.childName.typeface = Typeface.createFromAsset(context.assets, "poppins_semibold.ttf")
        } else {
            holder.count.visibility = View.GONE
            holder.childName.setTextColor(Color.parseColor("#717171"))
            holder.childName.typeface = Typeface.createFromAsset(context.assets, "poppins_regular.ttf")
        }
        holder.ll_message.setOnClickListener {
            mCallback!!.onMessageHistoryItemClick(item)
        }

    }

    fun addAllData(frame: List<MessageHistoryDataField>?) {
        backupList.addAll(frame!!)
        dataList.addAll(frame)
        notifyDataSetChanged()
    }

    fun clearAllData() {
        try {
            dataList.clear()
            backupList.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()
                dataList = if (charString.isEmpty()) {
                    backupList
                } else {

                    val filteredList: ArrayList<MessageHistoryDataField> = ArrayList()

                    for (item in backupList) {
                        if (item.childName?.lowercase(Locale.ROOT)?.contains(charString.lowercase(Locale.ROOT))!! ||
                            item.message?.lowercase(Locale.ROOT)?.contains(charString.lowercase(Locale.ROOT))!!
                        ) {
                            filteredList.add(item)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = dataList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                dataList = results?.values as ArrayList<MessageHistoryDataField>
                if (!AppUtil.isCollectionEmpty(dataList)) {
                    mCallback!!.onEmptyMessage(false)
                } else {
                    mCallback!!.onEmptyMessage(true)
                }
                notifyDataSetChanged()
            }
        }
    }
}
