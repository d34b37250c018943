/*
 * Shows child push notification records in a RecyclerView, one row per PushNotificationDataField.
 * onCreateViewHolder inflates each row, and onBindViewHolder passes the record at that position to
 * DataViewHolder.bind. bind picks the message, icon, colours and fonts from the record's type,
 * report table name and read status. Row taps, long presses, checkbox taps and the three-dot
 * button are all reported through OnPhotoClick. The adapter writes readStatus and isChecked back
 * onto the record objects themselves, and it only reads isLongPress, never setting it.
 */
package com.landevio.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R
import com.landevio.room.PushNotificationDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SingleClickListener

/**
 * Rows appear in the order of memberData, and mCallback receives every user action taken on them.
 */
class ChildPushNotificationAdapter(
    private val memberData: List<PushNotificationDataField>,
    val mCallback: OnPhotoClick
) : RecyclerView.Adapter<ChildPushNotificationAdapter.DataViewHolder>() {

    var onItemClick: ((id: String) -> Unit)? = null
    /**
     * Holds the same list instance passed to the constructor, and getItemCount and
     * onBindViewHolder read only this field.
     */
    private var membersList: List<PushNotificationDataField> = ArrayList()

    init {
        membersList = memberData
    }


    /**
     * Declared inner so bind can reach mCallback. Every listener is reassigned on each bind, so a
     * recycled row never acts on the record it showed before.
     */
    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * bind requires isLongPress, isChecked and readStatus to be non-null because each is read
         * with !!, and records whose type is not "item" also need reportTableName.
         */
        @SuppressLint("SetTextI18n")
        fun bind(result: PushNotificationDataField) {

            // These are placeholders: both recordType branches replace the message, and the
            // formatted timestamp further down replaces the date.
            itemView.findViewById<TextView>(R.id.tv_notification).text = result.childName
            itemView.findViewById<TextView>(R.id.tv_date).text = result.recordId

            // Any readStatus other than 1 counts as unread here, though the read-status styling at
            // the end of bind sets these colours again.
            if (result.readStatus != 1) {
                itemView.findViewById<TextView>(R.id.tv_notification).setTextColor(Color.parseColor("#782E89"))
                itemView.findViewById<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#717171"))
            } else {
                itemView.findViewById<TextView>(R.id.tv_notification).setTextColor(Color.parseColor("#717171"))
                itemView.findViewById<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#717171"))
            }



            // The comparison is exact and case-sensitive, so only "item" gets the fixed
            // item-request message, and every other type is described by its report table name.
            if (result.recordType == "item") {
                val itemRequested = result.itemRequested
                itemRequested?.replace("\r", ", ")

                val notificationMessage = "A new item request is available for ${result.childName}. Click to review."
                itemView.findViewById<TextView>(R.id.tv_notification).text = notificationMessage

                if (result.readStatus != 1) {
                    itemView.findViewById<ImageView>(R.id.iv_module)
                        .setBackgroundResource(R.drawable.ic_notification)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_module)
                        .setBackgroundResource(R.drawable.ic_notification_read)
                }
            } else {
                // Throws if reportTableName is null, so non-item records must always carry one.
                val tableName = AppUtil.formattedReportTableName(result.reportTableName!!)
                val notificationMessage: String
                // The checks run in this order, so a name containing both Authorization and
                // Incident gets the authorization icon, and a name matching none gets the generic
                // image. For a formatted name "Authorization Form" the text reads "A new
                // Authorization Form is available for …", without the word report that the other
                // branches add.
                if (tableName.contains("Authorization", ignoreCase = true)) {
                    if (result.readStatus != 1) {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_dashboard_authorization)
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_dashboard_authorization_read)
                    }
                    notificationMessage =
                        "A new $tableName is available for ${result.childName}. Click to review."
                } else if (tableName.contains("Incident", ignoreCase = true)) {
                    if (result.readStatus != 1) {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_incident_illness)
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_incident_illness_read)
                    }

                    notificationMessage =
                        "A new $tableName report is available for ${result.childName}. Click to review."
                } else if (tableName.contains("Illness", ignoreCase = true)) {
                    if (result.readStatus != 1) {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_incident_illness)
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_incident_illness_read)
                    }
                    notificationMessage =
                        "A new $tableName report is available for ${result.childName}. Click to review."
                } else {
                    if (result.readStatus != 1) {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_base_image)
                    } else {
                        itemView.findViewById<ImageView>(R.id.iv_module)
                            .setBackgroundResource(R.drawable.ic_base_image_read)
                    }
                    notificationMessage =
                        "A new $tableName report is available for ${result.childName}. Click to review."
                }
                itemView.findViewById<TextView>(R.id.tv_notification).text = notificationMessage
            }

            // Overwrites the placeholder date with the record's formatted timestamp.
            val date = DateUtils.getFormatChildListDate(result.timestamp)
            itemView.findViewById<TextView>(R.id.tv_date).text = date


            // in selection mode show the checkbox instead of the menu
            if (result.isLongPress!!) {
                itemView.findViewById<RelativeLayout>(R.id.rl_checkbox)
                    .visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_three_dot)
                    .visibility = View.GONE

            } else {
                itemView.findViewById<RelativeLayout>(R.id.rl_checkbox)
                    .visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_three_dot)
                    .visibility = View.VISIBLE

            }
            // Restores the record's checked state, because a recycled checkbox keeps whatever
            // state it last showed.
            itemView.findViewById<CheckBox>(R.id.cb_push_notification).isChecked =
                result.isChecked!!

            // By the time this listener runs the CheckBox has already toggled itself, so its
            // isChecked is the new state, which is copied into the record before the callback.
            itemView.findViewById<CheckBox>(R.id.cb_push_notification).setOnClickListener {
                result.isChecked = itemView.findViewById<CheckBox>(R.id.cb_push_notification).isChecked
                mCallback.handleCheckboxCheck(
                    itemView.findViewById<CheckBox>(R.id.cb_push_notification).isChecked,
                    result
                )
            }

            // Returning true consumes the long press, so the tap listener below does not also fire
            // for the same gesture. The checkboxes appear only after the callback owner sets
            // isLongPress on the records and the rows are bound again.
            itemView.findViewById<LinearLayout>(R.id.ll_child_notification)
                .setOnLongClickListener { p0 ->

                    mCallback.onLongPress(true)
                    return@setOnLongClickListener true
                }

            // Outside selection mode this marks the record read before handing it on, and the
            // row's styling changes only when bind runs again. In selection mode a tap toggles the
            // check instead of opening the notification.
            itemView.findViewById<LinearLayout>(R.id.ll_child_notification)
                .setOnClickListener { v ->

                    if (!result.isLongPress!!)
                    {
                        result.readStatus = 1
                        mCallback.handleNotificationChildClick(result)
                    }
                    else
                    {
                        if(!result.isChecked!!)
                        {
                            result.isChecked = true
                            itemView.findViewById<CheckBox>(R.id.cb_push_notification).isChecked =true
                        }
                        else
                        {
                            result.isChecked = false
                            itemView.findViewById<CheckBox>(R.id.cb_push_notification).isChecked = false
                        }
                        // Setting isChecked in code does not fire the checkbox's click listener,
                        // so handleCheckboxCheck is called only once per tap.
                        mCallback.handleCheckboxCheck(
                            itemView.findViewById<CheckBox>(R.id.cb_push_notification).isChecked,
                            result
                        )

                    }
                }

            // Sets the final styling: readStatus 1 gets the read colours and a regular message
            // font, and anything else gets the semibold message font. Both font files are loaded
            // from the app's assets on every bind and must exist there.
            if (result.readStatus!!.toInt() == 1) {
                itemView.findViewById<TextView>(R.id.tv_notification).setTextColor(Color.parseColor("#6F6F6F"))
                itemView.findViewById<TextView>(R.id.tv_notification).typeface =
                    Typeface.createFromAsset(itemView.context.assets, "poppins_regular.ttf")
                itemView.findViewById<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#A4A4A4"))
                itemView.findViewById<TextView>(R.id.tv_date).typeface =
                    Typeface.createFromAsset(itemView.context.assets, "poppins_regular.ttf")
            } else {
                itemView.findViewById<TextView>(R.id.tv_notification).setTextColor(Color.parseColor("#782E89"))
                itemView.findViewById<TextView>(R.id.tv_notification).typeface =
                    Typeface.createFromAsset(itemView.context.assets, "poppins_semibold.ttf")
                itemView.findViewById<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#717171"))
                itemView.findViewById<TextView>(R.id.tv_date).typeface =
                    Typeface.createFromAsset(itemView.context.assets, "poppins_regular.ttf")
            }




            // Only this button goes through setSingleClickListener, so the repeat-click filtering
            // applies to the three-dot menu and not to the row or checkbox.
            itemView.findViewById<ImageView>(R.id.iv_three_dot).setSingleClickListener {

                mCallback.handleThreeDotClickListener(result)
            }

        }


    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself, and parent is still
     * passed so the row's layout params are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        return DataViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_child_push_notification,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // The list is read live, so any change to it must be followed by a matching notify call to
        // keep positions valid.
        holder.bind(membersList[position])
    }

    override fun getItemCount(): Int {
        return membersList.size
    }

    /**
     * Extension function to simplify setting a click listener that ignores rapid repeated clicks
     */
    fun View.setSingleClickListener(onSafeClick: (View) -> Unit) {
        // Wraps the lambda so the clicked view is forwarded, and setOnClickListener then replaces
        // any listener the view already had. As a member extension, it is callable only inside
        // this adapter.
        val safeClickListener = SingleClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

    /**
     * Implemented by the list owner. From this adapter, onLongPress is only ever called with true,
     * and handleCheckboxCheck always receives the record after its isChecked has been updated.
     */
    interface OnPhotoClick {
        fun handleNotificationChildClick(item: PushNotificationDataField)
        fun handleThreeDotClickListener(item: PushNotificationDataField)
        fun handleCheckboxCheck(isChecked: Boolean, item: PushNotificationDataField)
        fun onLongPress(isSelected: Boolean)

    }
}
