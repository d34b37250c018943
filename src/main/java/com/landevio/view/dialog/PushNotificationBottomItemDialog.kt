/*
 * Shows the details of one push-notification item as labelled lines in a dialog pinned to the
 * bottom of the screen, and hides each line whose field is empty. getInstance returns a new dialog
 * holding the item in selectedItem. onCreateView reads that item to fill the text views, onStart
 * sizes and places the window, and onResume makes the back key dismiss the dialog. The item is
 * held only in memory, so a dialog recreated by the system closes itself instead of showing
 * without data.
 */
package com.landevio.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.landevio.R
import com.landevio.model.ItemDetailsFieldData
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils

class PushNotificationBottomItemDialog : DialogFragment() {

    private var tv_child_name: TextView? = null
    private var tv_requested_date: TextView? = null
    private var tv_requested_item: TextView? = null
    private var tv_requested_comments: TextView? = null
    private var tv_comment: TextView? = null
    private var tv_item_receive: TextView? = null
    private var tv_receive_date: TextView? = null


    /**
     * Null unless getInstance set it, and it is not written to the saved state; with null, every
     * optional row is hidden and Received shows "No".
     */
    private var selectedItem: ItemDetailsFieldData? = null

    /**
     * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
     * state; any IllegalStateException is swallowed, so in that case the dialog simply does not
     * appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // ignored
        }
    }

    override fun onResume() {
        super.onResume()
        // Dismissal runs only on ACTION_UP of the back key, so one press dismisses once rather
        // than on both down and up; returning false in every case passes the event on to default
        // handling.
        this.dialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val action = event.action
                if (action == KeyEvent.ACTION_UP) {
                    handleDismiss()
                }
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog!!.window
        // Full width, height of its content and bottom gravity make a sheet along the bottom edge;
        // this runs in onStart, after onCreateView has supplied the content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setGravity(Gravity.BOTTOM)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Restored by the system: the notification list that set the item is not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        val window: Window = dialog!!.window!!
        // requestFeature must come before the window receives its content, which the
        // DialogFragment adds only after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog!!.setCanceledOnTouchOutside(true);

        val mInflater = LayoutInflater.from(activity!!)
        val randomContentView = mInflater.inflate(
                R.layout.dialog_push_notification_bottom_item,
                null)

        tv_child_name = randomContentView.findViewById(R.id.tv_child_name)
        tv_requested_date = randomContentView.findViewById(R.id.tv_requested_date)
        tv_requested_item = randomContentView.findViewById(R.id.tv_requested_item)
        tv_requested_comments = randomContentView.findViewById(R.id.tv_requested_comments)
        tv_comment = randomContentView.findViewById(R.id.tv_comment)
        tv_item_receive = randomContentView.findViewById(R.id.tv_item_receive)
        tv_receive_date = randomContentView.findViewById(R.id.tv_receive_date)

        // Child Name
        if (!AppUtil.isStringEmpty(selectedItem?.childNameFirstLast)) {
            // Each field follows this pattern: a non-empty value becomes labelled text and a
            // visible row, and an empty or null value sets GONE so the row takes no space.
            val tvChildNameToSet = AppUtil.getPushNotificationItemText(requireContext(), "Child Name: ", selectedItem?.childNameFirstLast!!)
            tv_child_name?.text = tvChildNameToSet
            tv_child_name?.visibility = View.VISIBLE
        } else {
            tv_child_name?.visibility = View.GONE
        }

        // Requested date:
        try {
            if (!AppUtil.isStringEmpty(selectedItem?.requestDate)) {
                // Converts the stored date between the two DateUtils formats; a parse exception or
                // a null result (the !! then throws) is caught and only hides the row.
                val parseDate = DateUtils.parseDate(selectedItem?.requestDate,
                        DateUtils.dateFormatMMbddbyyyy,
                        DateUtils.dateFormatyyyyDMMDdd)

                val tvChildNameToSet = AppUtil.getPushNotificationItemText(requireContext(), "Requested date: ", parseDate!!)
                tv_requested_date?.text = tvChildNameToSet
                tv_requested_date?.visibility = View.VISIBLE
            } else {
                tv_requested_date?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            tv_requested_date?.visibility = View.GONE
        }


        // Requested item:
        if (!AppUtil.isStringEmpty(selectedItem?.itemRequested)) {
            // Carriage returns become ", " so a multi-line list fits one line, e.g. "Shoes\rCoat"
            // becomes "Shoes, Coat".
            val tvItemRequestedToSet = selectedItem?.itemRequested?.replace("\r", ", ")
            val tvChildNameToSet = AppUtil.getPushNotificationItemText(requireContext(), "Requested item: ", tvItemRequestedToSet!!)
            tv_requested_item?.text = tvChildNameToSet
            tv_requested_item?.visibility = View.VISIBLE
        } else {
            tv_requested_item?.visibility = View.GONE
        }

        // Requested comments:
        if (!AppUtil.isStringEmpty(selectedItem?.itemRequestComments)) {
            val tvChildNameToSet = AppUtil.getPushNotificationItemText(requireContext(), "Request comment: ", selectedItem?.itemRequestComments!!)
            tv_requested_comments?.text = tvChildNameToSet
            tv_requested_comments?.visibility = View.VISIBLE
        } else {
            tv_requested_comments?.visibility = View.GONE
        }

        // Comment
        if (!AppUtil.isStringEmpty(selectedItem?.comments)) {
            val tvChildNameToSet = AppUtil.getPushNotificationItemText(requireContext(), "Comment: ", selectedItem?.comments!!)
            tv_comment?.text = tvChildNameToSet
            tv_comment?.visibility = View.VISIBLE
        } else {
            tv_comment?.visibility = View.GONE
        }

        // Item received:
        var itemReceived = "No"
        try {
            if (!AppUtil.isStringEmpty(selectedItem?.itemReceived) && selectedItem?.itemReceived == "1") {
                itemReceived = "Yes"
            }
        } catch (ex: Exception) {
            // keep "No"
        }
        val tvItemReceiveToSet = AppUtil.getPushNotificationItemText(requireContext(), "Received: ", itemReceived)
        tv_item_receive?.text = tvItemReceiveToSet


        // Item received date:
        try {
            // Same conversion and fallback as the requested date.
            if (!AppUtil.isStringEmpty(selectedItem?.receivedDate)) {
                val parseDate = DateUtils.parseDate(selectedItem?.receivedDate,
                        DateUtils.dateFormatMMbddbyyyy,
                        DateUtils.dateFormatyyyyDMMDdd)
                val tvChildNameToSet = AppUtil.getPushNotificationItemText(requireContext(), "Received Date: ", parseDate!!)
                tv_receive_date?.text = tvChildNameToSet
                tv_receive_date?.visibility = View.VISIBLE
            } else {
                tv_receive_date?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            tv_receive_date?.visibility = View.GONE
        }

        // Becomes the dialog's content; the fields set above stay linked to these views.
        return randomContentView
    }



    /**
     * Called from the back-key listener set in onResume.
     */
    fun handleDismiss() {
        this@PushNotificationBottomItemDialog.dismiss()
    }


    /**
     * Does not use or change the instance it is called on; the item goes into a field rather than
     * fragment arguments, which is why a restored dialog has no item.
     */
    fun getInstance(item: ItemDetailsFieldData?): PushNotificationBottomItemDialog {
        val dialog = PushNotificationBottomItemDialog()
        dialog.selectedItem = item
        return dialog
    }
}
