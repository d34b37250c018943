/*
 * Shows one push notification in a full-width dialog with a single delete row. A caller builds it
 * through getInstance, which stores the listener and the item on a new dialog, then shows it.
 * onCreateView styles the text by read status, chooses the icon and message from the record type
 * and report table name, and fills in the formatted date. Tapping the delete row passes the item
 * back through DeletePushNotificationClickListener and closes the dialog, while the back key only
 * closes it.
 */
package com.landevio.view.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.landevio.R
import com.landevio.room.PushNotificationDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils

class DeletePushNotificationDialog : DialogFragment(), View.OnClickListener {

    /**
     * View references stay null until onCreateView binds them, so every use goes through safe
     * calls.
     */
    private var tv_notification : TextView? = null
    private var iv_module_image : ImageView? = null
    private var tv_date : TextView? = null

    /**
     * Set only by getInstance. Reading it before that throws UninitializedPropertyAccessException,
     * which is why a dialog recreated from saved state closes before touching it.
     */
    private lateinit var selectedItem: PushNotificationDataField
    private var clickListener: DeletePushNotificationClickListener? = null

    /**
     * commitAllowingStateLoss lets this run even after the host has saved its state. An
     * IllegalStateException from the transaction is swallowed, so in that case the dialog simply
     * does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Acts only on the key-up of the back key, so one press closes the dialog once. Returning
        // false leaves the event to the dialog's default handling.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        handleDismiss()
                    }

                }
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the window's layout is only applied once the dialog is being
        // shown. This makes the dialog full width and sizes its height to the content.
        dialog!!.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Restored by the system: the notification list that set the item and the listener is not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        // Window.requestFeature must come before content is attached, and DialogFragment attaches
        // the returned view after onCreateView. So this call has to stay here, not in onStart.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setCanceledOnTouchOutside(true)
        // Inflating with a null root drops the layout params of the layout's root view. That is
        // what the InflateParams suppression covers.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_push_notification, null)
        tv_notification = view.findViewById<View>(R.id.tv_notification) as TextView
        tv_date = view.findViewById<View>(R.id.tv_date) as TextView
        iv_module_image = view.findViewById<View>(R.id.iv_module_image) as ImageView
        ll_delete = view.findViewById<View>(R.id.ll_delete) as LinearLayout
        ll_delete?.setOnClickListener(this)

        // A readStatus of 1 gives the read style: grey text in the regular font. Null or any other
        // value gives a purple, semibold title.
        if (selectedItem.readStatus != null && selectedItem.readStatus == 1) {
            tv_notification?.setTextColor(Color.parseColor("#6F6F6F"))
            tv_notification?.typeface = Typeface.createFromAsset(
                context?.assets,
                "poppins_regular.ttf"
            )
            tv_date?.setTextColor(Color.parseColor("#A4A4A4"))
            tv_date?.typeface = Typeface.createFromAsset(
                context?.assets,
                "poppins_regular.ttf"
            )
        } else {
            tv_notification?.setTextColor(Color.parseColor("#782E89"))
            tv_notification?.typeface = Typeface.createFromAsset(
                context?.assets,
                "poppins_semibold.ttf"
            )

            tv_date?.setTextColor(Color.parseColor("#717171"))
            tv_date?.typeface = Typeface.createFromAsset(
                context?.assets,
                "poppins_regular.ttf"
            )
        }

        // Item records get a fixed request message. Every other record is described through its
        // formatted report table name.
        if (selectedItem.recordType == "item") {
            val itemRequested = selectedItem.itemRequested
            val cleanExcerpt = itemRequested?.replace("\r", ", ")
            val desc = "A new item request is available for " + selectedItem.childName + "."
            tv_notification?.text = desc
            if (selectedItem.readStatus == null || selectedItem.readStatus != 1) {
                iv_module_image?.setBackgroundResource(R.drawable.ic_notification)
            }else {
                iv_module_image?.setBackgroundResource(R.drawable.ic_notification_read)
            }
        }
        else {
            val strToUpperCase = selectedItem.reportTableName
            // A non-item record must carry a reportTableName, because the !! throws a
            // NullPointerException when it is null.
            val formattedName: String = AppUtil.formattedReportTableName(strToUpperCase!!)


            // The checks run in order, so a name containing both Incident and Illness takes the
            // Incident branch. Only the Authorization message leaves out the word report, giving
            // for example "A new X Authorization is available for Sam."
            if (formattedName.contains("Authorization", ignoreCase = true)) {
                if (selectedItem.readStatus == null || selectedItem.readStatus != 1) {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_dashboard_authorization)
                }else {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_dashboard_authorization_read)
                }

                var desc1 = "A new $formattedName is available for " + selectedItem.childName + "."
                tv_notification?.text = desc1
            }

            else if (formattedName.contains("Incident", ignoreCase = true)) {
                if (selectedItem.readStatus == null || selectedItem.readStatus != 1) {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_incident_illness)
                }else {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_incident_illness_read)
                }
                val desc1 = "A new $formattedName report is available for " + selectedItem.childName + "."
                tv_notification?.text = desc1
            }

            else if (formattedName.contains("Illness", ignoreCase = true)) {
                if (selectedItem.readStatus == null || selectedItem.readStatus != 1) {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_incident_illness)
                }else {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_incident_illness_read)
                }
                val desc1 = "A new $formattedName report is available for " + selectedItem.childName + "."
                tv_notification?.text = desc1
            }

            else {
                if (selectedItem.readStatus == null || selectedItem.readStatus != 1) {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_base_image)
                }else {
                    iv_module_image?.setBackgroundResource(R.drawable.ic_base_image_read)
                }
                val desc1 = "A new $formattedName report is available for " + selectedItem.childName + "."
                tv_notification?.text = desc1
            }
        }

        // The stored timestamp is turned into display text by DateUtils, using the same date
        // format as the child list.
        var strToConvertDate = selectedItem.timestamp
        val formatChildListDate = DateUtils.getFormatChildListDate(strToConvertDate)
        tv_date?.text = formatChildListDate

        return view
    }

    /**
     * Called from the back-key listener.
     */
    fun handleDismiss() {
        dismiss()
    }

    /**
     * Does not change the instance it is called on. It returns a fresh dialog carrying the
     * listener and item, and it must be used before show, since onCreateView reads selectedItem.
     */
    fun getInstance(
        networkFailListener: DeletePushNotificationClickListener,
        item: PushNotificationDataField
    ): DeletePushNotificationDialog {
        val deleteDialog = DeletePushNotificationDialog()
        deleteDialog.clickListener = networkFailListener
        deleteDialog.selectedItem = item
        return deleteDialog
    }

    /**
     * Receives the shown item when the user taps delete. The dialog dismisses itself after the
     * callback.
     */
    interface DeletePushNotificationClickListener {
        fun handleDeleteNotificationClick(selectedItem: PushNotificationDataField)
    }

    /**
     * The delete row, bound and given this click listener in onCreateView.
     */
    private  var ll_delete : LinearLayout? = null

    /**
     * Only the delete row registers this listener. Any other id is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_delete -> {
                handleDeletePushNotification()
            }
        }
    }

    /**
     * The listener is called before dismiss. With no listener set, the tap only closes the dialog.
     */
    private fun handleDeletePushNotification() {
        clickListener?.handleDeleteNotificationClick(selectedItem)
        dismiss()
    }
}
