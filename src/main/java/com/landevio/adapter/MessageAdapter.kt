/*
 * Shows a list of message history records as chat rows and highlights a search match inside them.
 * The adapter keeps two lists: backupList holds every record added, and mOriginalValues is what
 * the rows are bound to. Running the filter lowercases and stores the query for highlighting, then
 * resets the bound rows to a copy of backupList. The filtered subset goes only to the listener,
 * which must be the Context passed in. The focus flags set by updateItemBGShadow live on the
 * shared record objects, so onBindViewHolder sees them in both lists.
 */
package com.landevio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.AppUtil.getIcareMessageTextSpan
import com.landevio.util.AppUtil.getMobileMessageTextSpan
import com.landevio.util.AppUtil.getSourceNameText
import com.landevio.util.AppUtil.isStringEmpty
import com.landevio.util.DateUtils

import java.util.Locale

/**
 * Construction throws ClassCastException unless the given Context implements
 * MessageAdapterClickListener.
 */
class MessageAdapter(private val context: Context) :
    RecyclerView.Adapter<MessageAdapter.ViewHolder>(), Filterable {
    /**
     * Reset to a full copy of backupList on every filter publish, so filtering never reduces the
     * rows shown here.
     */
    private var mOriginalValues: ArrayList<MessageHistoryDataField> //Data to Display
    private var mCallback: MessageAdapterClickListener
    /**
     * Lowercased text of the last published query, used only to highlight matches; it stays null
     * until the filter first publishes.
     */
    private var mSearchText: String? = null
    /**
     * Every record added through addAllData; it is the filter's source and the list that
     * updateItemBGShadow indexes.
     */
    private var backupList: ArrayList<MessageHistoryDataField>
    override fun getItemCount(): Int {
        return mOriginalValues.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)
        return ViewHolder(v)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Picks the iCare or Mobile App layout by case-insensitive source, hides both for any other
     * source, then applies the selected colour and the search highlight on top.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mOriginalValues[position]
        if (item.source.equals("iCare", ignoreCase = true)) {
            try {
                holder.tv_icare_message.text = AppUtil.checkStringEmpty(
                    item.message
                )
                holder.ll_mobile_message.visibility = View.GONE
                if (!isStringEmpty(item.message)) holder.ll_icare_message.visibility =
                    View.VISIBLE else holder.ll_icare_message.visibility = View.GONE
                // For the iCare row the date line carries the formatted timestamp, a space and the
                // sender name, which defaults to "Educator" when sourceName is empty.
                holder.tv_icare_message_date.text = getSourceNameText(
                    context,
                    DateUtils.getDateTimeFormatterForMessageModule(item.timestamp!!) + " ",
                    if (!isStringEmpty(item.sourceName)) item.sourceName!! else "Educator"
                )
                if (!isStringEmpty(
                        DateUtils.getDateTimeFormatterForMessageModule(
                            item.timestamp!!
                        )
                    )
                ) holder.tv_icare_message_date.visibility =
                    View.VISIBLE else holder.tv_icare_message_date.visibility = View.GONE
            } catch (e: Exception) {
                // A null timestamp throws on the !! above and ends here, hiding the whole row even
                // if its text was already set.
                holder.ll_icare_message.visibility = View.GONE
                holder.ll_mobile_message.visibility = View.GONE
            }
        } else if (item.source.equals("Mobile App", ignoreCase = true)) {
            try {
                holder.tv_mobile_message.text = AppUtil.checkStringEmpty(
                    item.message
                )
                holder.ll_icare_message.visibility = View.GONE
                if (!isStringEmpty(item.message)) holder.ll_mobile_message.visibility =
                    View.VISIBLE else holder.ll_mobile_message.visibility = View.GONE
                holder.tv_mobile_message_date.text =
                    DateUtils.getDateTimeFormatterForMessageModule(
                        item.timestamp!!
                    )
                if (!isStringEmpty(
                        DateUtils.getDateTimeFormatterForMessageModule(item.timestamp!!)
                    )
                ) holder.tv_mobile_message_date.visibility =
                    View.VISIBLE else holder.tv_mobile_message_date.visibility = View.GONE
            } catch (e: Exception) {
                holder.ll_icare_message.visibility = View.GONE
                holder.ll_mobile_message.visibility = View.GONE
            }
        } else {
            holder.ll_icare_message.visibility = View.GONE
            holder.ll_mobile_message.visibility = View.GONE
        }

        //add shadow to recently selected item
        try {
            // A null focusableItem throws and the empty catch swallows it, so this block leaves
            // the backgrounds unchanged.
            if (item.focusableItem!!) {
                holder.ll_icare_message.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_item_selected
                    )
                )
                holder.ll_mobile_message.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_item_selected
                    )
                )
            } else {
                holder.ll_icare_message.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                holder.ll_mobile_message.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }
        } catch (e: Exception) {
        }


        val tvMessage = item.message ?: ""
        // The match is case-insensitive and only the first occurrence is spanned; for message
        // "Hello World" and search "world", startPos is 6 and endPos is 11.
        if (!isStringEmpty(mSearchText)) {
            val startPos = tvMessage.lowercase(Locale.US)
                .indexOf(mSearchText!!.lowercase(Locale.US), 0)
            val endPos = startPos + mSearchText!!.length
            // With no match, both text views get the plain message and both backgrounds are reset
            // to white, overriding the selected colour set above.
            if (startPos != -1) {
                if (item.source.equals("iCare", ignoreCase = true)) {
                    holder.tv_icare_message.text =
                        getIcareMessageTextSpan(context, tvMessage, startPos, endPos)
                } else if (item.source.equals("Mobile App", ignoreCase = true)) {
                    holder.tv_mobile_message.text =
                        getMobileMessageTextSpan(context, tvMessage, startPos, endPos)
                }
            } else {
                holder.tv_mobile_message.text = tvMessage
                holder.tv_icare_message.text = tvMessage

                holder.ll_icare_message.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                holder.ll_mobile_message.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }
        } else {
            // With no search text the backgrounds are also forced to white, so the selected colour
            // set above stays only on rows whose text matches the search.
            holder.tv_mobile_message.text = tvMessage
            holder.tv_icare_message.text = tvMessage

            holder.ll_icare_message.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            holder.ll_mobile_message.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }

    }

    /**
     * Looks up the six row views once per holder, so binding does not search the view tree again.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val ll_mobile_message: LinearLayout
        val ll_icare_message: LinearLayout
        val tv_mobile_message: TextView
        val tv_icare_message: TextView
        val tv_mobile_message_date: TextView
        val tv_icare_message_date: TextView

        init {
            ll_mobile_message = v.findViewById(R.id.ll_mobile_message)
            ll_icare_message = v.findViewById(R.id.ll_icare_message)
            tv_mobile_message = v.findViewById(R.id.tv_mobile_message)
            tv_icare_message = v.findViewById(R.id.tv_icare_message)
            tv_mobile_message_date = v.findViewById(R.id.tv_mobile_message_date)
            tv_icare_message_date = v.findViewById(R.id.tv_icare_message_date)
        }
    }

    /**
     * Listener to the other UI events that are happened on this Adapter.
     */
    interface MessageAdapterClickListener {
        /**
         * Invoked after filtering with whether the search text is empty.
         */
        fun onEmptyMessage(isEmpty: Boolean)
        /**
         * Receives the records matching the query. The adapter itself keeps showing the full list.
         */
        fun filteredArrayList(filteredValues: ArrayList<MessageHistoryDataField>)
    }

    init {
        // Both lists start empty, and the callback is fixed for the adapter's lifetime.
        mCallback = context as MessageAdapterClickListener
        mOriginalValues = ArrayList()
        backupList = ArrayList()
    }

    /**
     * Appends to both lists, so they hold the same record objects. A null argument throws on the
     * !!.
     */
    fun addAllData(mstatusFieldList: List<MessageHistoryDataField>?) {
        backupList.addAll(mstatusFieldList!!)
        mOriginalValues.addAll(mstatusFieldList)
        notifyDataSetChanged()
    }

    /**
     * Empties the displayed and the backup list together so later filters and positions start from
     * nothing.
     */
    fun clearAllData() {
        mOriginalValues.clear()
        backupList.clear()
        notifyDataSetChanged()
    }

    // Identify search entries and show them
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android runs this step off the main thread, so it only reads backupList and builds a
             * new list rather than changing adapter state.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val query = constraint.toString()
                // An empty query returns a copy of every record. A null constraint becomes the
                // text "null" through Kotlin's nullable toString.
                val filteredValues = if (query.isEmpty()) {
                    ArrayList(backupList)
                } else { // List Filtering Process
                    val filterList: ArrayList<MessageHistoryDataField> = ArrayList()
                    for (data in backupList) {
                        // A record matches when its childName or its message contains the query,
                        // ignoring case; a query "ann" matches a childName of "Anna" even if the
                        // message lacks it.
                        if (data.childName?.lowercase(Locale.ROOT)
                                ?.contains(query.lowercase(Locale.ROOT)) == true ||
                            data.message?.lowercase(Locale.ROOT)
                                ?.contains(query.lowercase(Locale.ROOT)) == true
                        ) {
                            filterList.add(data)
                        }
                    }
                    filterList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredValues
                return filterResults
            }

            /**
             * Runs on the main thread after performFiltering and passes its result list to the
             * listener.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                val query = charSequence.toString()
                // Stored lowercased with the default locale, while onBindViewHolder lowercases
                // both sides with Locale.US before comparing.
                mSearchText = if (query.isEmpty()) "" else query.lowercase(Locale.getDefault())
                mOriginalValues = ArrayList(backupList)
                // The values are cast unchecked to a record list, as produced by performFiltering.
                mCallback.filteredArrayList(filterResults?.values as ArrayList<MessageHistoryDataField>)
                // The listener gets true when the query text is empty and false otherwise.
                if (!isStringEmpty(charSequence)) mCallback.onEmptyMessage(false) else mCallback.onEmptyMessage(
                    true
                )
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears the flag on every record, then sets it on the record at this backupList index; an
     * index outside the list throws. Displayed rows share these objects, so the redraw picks up
     * the change.
     */
    fun updateItemBGShadow(position: Int) {
        for (i in backupList) {
            i.focusableItem = false
        }
        backupList[position].focusableItem = true
        notifyDataSetChanged()
    }

    /**
     * Clears the selection from every record without marking a new one.
     */
    fun updateItemBGShadow() {
        for (i in backupList) {
            i.focusableItem = false
        }
        notifyDataSetChanged()
    }


}
