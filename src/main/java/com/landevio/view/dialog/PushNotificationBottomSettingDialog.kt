/*
 * Shows a bottom sheet with two notification actions, "mark all as read" and a turn-on/turn-off
 * toggle, and passes the tapped action to a listener before closing. A caller gets a new dialog
 * from getInstance, which stores the listener and item count in plain fields, and then shows it.
 * onCreateView binds the rows, wires their clicks to onClick and sets the rows from the item count
 * and the stored on/off preference. onStart then stretches the window to full width at the bottom
 * of the screen. The listener and count are not kept in the fragment's arguments, so a restored
 * dialog has neither.
 */
package com.landevio.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.landevio.R
import com.landevio.util.SharePreferenceUtil

class PushNotificationBottomSettingDialog : DialogFragment(), View.OnClickListener {
    /**
     * Set only by getInstance. A count of zero or less hides the mark-all row, and the `!!` in
     * setDataOnView needs it to be non-null.
     */
    private var itemCount: Int? = 0
    /**
     * Can be null. The action handlers still dismiss in that case, but no one is notified.
     */
    private var clickListener: PushNotificationBottomSettingClickListener? = null

    private var ll_view: LinearLayout? = null
    private var ll_mark_all_as_read: LinearLayout? = null
    private var ll_turn_off_notifications: LinearLayout? = null
    private var tv_turn_on_off_notification: TextView? = null
    private var iv_turn_on_off_notification: ImageView? = null

    /**
     * Commits with state loss allowed so the dialog can be shown after the host's state is saved.
     * Any IllegalStateException is swallowed, and the dialog is then simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system: the notification list that set the listener is not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog exists by onResume. Releasing the back key dismisses the dialog, and
        // returning false still lets the default back handling run.
        dialog!!.setOnKeyListener { dialog1: DialogInterface, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    handleDismiss()
                }
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // Set after super.onStart so these window settings apply on top of the defaults: full
        // width, content height, bottom gravity and the slide animation style.
        val window: Window = dialog!!.window!!
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature only works before the dialog's content view is set, and DialogFragment
        // sets it after onCreateView returns.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setCanceledOnTouchOutside(true)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_push_notification_bottom_setting, null)
        // Views must be bound first, because registerEvent and setDataOnView dereference them with
        // `!!`.
        inItView(view)
        registerEvent()
        setDataOnView()
        return view
    }

    private fun setDataOnView() {
        // For example, itemCount 3 shows the mark-all row and itemCount 0 hides it.
        if (itemCount!! > 0) {
            ll_mark_all_as_read!!.visibility = View.VISIBLE
        } else {
            ll_mark_all_as_read!!.visibility = View.GONE
        }
        // The match ignores case, so "ON" counts as on. Any other stored value shows the turn-on
        // text and icon.
        if (SharePreferenceUtil.getPrefPushNotificationOnOffSetting(activity)
                .equals("on", ignoreCase = true)
        ) {
            if (null != tv_turn_on_off_notification) tv_turn_on_off_notification!!.text =
                getString(R.string.str_turn_off_notifications)
            if (null != iv_turn_on_off_notification) iv_turn_on_off_notification!!.setImageResource(
                R.drawable.ic_turn_off_notification
            )
        } else {
            if (null != tv_turn_on_off_notification) tv_turn_on_off_notification!!.text =
                getString(R.string.str_turn_on_notifications)
            if (null != iv_turn_on_off_notification) iv_turn_on_off_notification!!.setImageResource(
                R.drawable.ic_turn_on_notification
            )
        }
    }

    private fun registerEvent() {
        // Tapping this row closes the dialog without telling the listener.
        ll_view!!.setOnClickListener(this)
        ll_mark_all_as_read!!.setOnClickListener(this)
        ll_turn_off_notifications!!.setOnClickListener(this)
    }

    private fun inItView(view: View) {
        ll_view = view.findViewById<View>(R.id.ll_view) as LinearLayout
        ll_mark_all_as_read = view.findViewById<View>(R.id.ll_mark_all_as_read) as LinearLayout
        ll_turn_off_notifications = view.findViewById<View>(R.id.ll_turn_off_notifications) as LinearLayout
        tv_turn_on_off_notification = view.findViewById<View>(R.id.tv_turn_on_off_notification) as TextView
        iv_turn_on_off_notification = view.findViewById<View>(R.id.iv_turn_on_off_notification) as ImageView
    }


    fun handleDismiss() {
        dismiss()
    }

    /**
     * Builds a separate dialog and leaves the receiver's own fields untouched.
     */
    fun getInstance(networkFailListener: PushNotificationBottomSettingClickListener, itemCount: Int?): PushNotificationBottomSettingDialog {
        val responseData = PushNotificationBottomSettingDialog()
        responseData.clickListener = networkFailListener
        responseData.itemCount = itemCount
        return responseData
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_mark_all_as_read -> {
                handleMarkAllAsReadResult()
            }
            R.id.ll_turn_off_notifications -> {
                handleTurnOffNotification()
            }

            R.id.ll_view -> {
                dismiss()
            }

        }
    }

    private fun handleMarkAllAsReadResult() {
        // The listener is called before dismissal, while the fragment is still attached.
        clickListener?.handleMarkAllAsReadClick()
        dismiss()
    }


    private fun handleTurnOffNotification() {
        clickListener?.handleTurnOffNotificationClick()
        dismiss()
    }

    interface PushNotificationBottomSettingClickListener {
        fun handleMarkAllAsReadClick()
        fun handleTurnOffNotificationClick()
    }
}
