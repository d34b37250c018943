/*
 * Lets the user step through a fixed list of notification intervals read from a string array and
 * save one, which restarts the alarm foreground service. onCreateView parses the array into
 * intervalList and selects the entry whose interval equals the stored preference, which sets
 * counter and the label. The plus and minus buttons move counter between 1 and the list size and
 * relabel. Save looks up the entry by counter, stores its interval, then stops and starts the
 * service. counter and intervalList are shared by these steps, and each entry's counter string is
 * expected to be its 1-based position.
 */
package com.landevio.view.dialog

import android.content.Context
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
import com.landevio.model.NotificationInterval
import com.landevio.services.PushNotificationAlarmService
import com.landevio.util.SharePreferenceUtil

class PushNotificationSettingsDialog : DialogFragment(), View.OnClickListener {

    /**
     * A 1-based step that is compared with the entries' counter strings, not used as a list index.
     */
    private var counter: Int = 1
    /**
     * Null until onCreateView parses the array.
     */
    private var intervalList: java.util.ArrayList<NotificationInterval>? = null

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The dialog is not cancelable, so this listener is the only way the back key closes it.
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
        val window: Window = dialog!!.window!!
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.setCanceledOnTouchOutside(false)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_push_notification_settings, null)
        // Touching outside and default cancelling are both off, so only Cancel, Save or the back
        // listener close the dialog.
        isCancelable = false
        registerEvents(view)
        getSettingIntervalArray(view)
        return view
    }

    private fun registerEvents(view: View) {
        view.findViewById<ImageView>(R.id.iv_plus).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_minus).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }


    private fun getSettingIntervalArray(view: View) {
        val intervalArray = context?.resources?.getStringArray(R.array.array_push_notification_interval)
        intervalList = ArrayList()

        // Each entry has the form "counter|interval"
        intervalArray?.indices!!.forEach {
            // Each entry must contain "|" or list[1] throws. Only the first two pieces are used.
            val list = intervalArray!![it].split("|")
            val notificationInterval = NotificationInterval()
            notificationInterval.counter = list[0]
            notificationInterval.interval = list[1]
            intervalList!!.add(notificationInterval)
        }

        val prefForegroundPushNotificationServiceTimeInterval = SharePreferenceUtil.getPrefForegroundPushNotificationServiceTimeInterval(context)
        // The stored interval must equal one entry's interval text exactly, otherwise the `!!` on
        // the next line throws.
        val selectedInterval = intervalList!!.firstOrNull { it.interval == prefForegroundPushNotificationServiceTimeInterval }
        counter = selectedInterval?.counter?.toInt()!!

        // The raw interval text gets " minutes" appended. An interval of "15", for example, shows
        // "15 minutes".
        val prefForegroundServiceTimeInterval = selectedInterval.interval + " minutes"
        val view1 = view.findViewById<TextView>(R.id.tv_interval_counter)
        view1.text = prefForegroundServiceTimeInterval
    }


    fun handleDismiss() {
        dismiss()
    }

    fun getInstance(): PushNotificationSettingsDialog {
        val responseData = PushNotificationSettingsDialog()
        return responseData
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tv_save -> {
                handleSave(requireContext())
            }
            R.id.tv_cancel -> {
                handleDismiss()
            }

            R.id.iv_minus -> {
                handleMinus()
            }
            R.id.iv_plus -> {
                handlePlus()
            }
        }
    }

    private fun handleSave(serviceContext: Context) {
        // Finds the entry by its counter string. For example, counter 3 matches the entry whose
        // counter is "3".
        val findSelectedCounterInterval = intervalList!!.firstOrNull { it.counter == counter.toString() }
        SharePreferenceUtil.setPrefForegroundPushNotificationServiceTimeInterval(context, findSelectedCounterInterval?.interval!!)
        // =============== Restart Alarm Service ===============
        PushNotificationAlarmService.stopForegroundService()
        PushNotificationAlarmService.startForegroundServices(serviceContext)
        dismiss()
    }

    private fun handleMinus() {
        // The lower bound is 1, so pressing minus at 1 does nothing.
        if (counter > 1) {
            counter--
            val counterInterval = intervalList!!.firstOrNull { it.counter == counter.toString() }
            view?.findViewById<TextView>(R.id.tv_interval_counter)?.text = counterInterval?.interval + " minutes"
        }
    }

    private fun handlePlus() {
        // The upper bound is the list size. With five entries, pressing plus at 5 does nothing.
        if (counter < intervalList!!.size) {
            counter++
            val counterInterval = intervalList!!.firstOrNull { it.counter == counter.toString() }
            // view is null once the fragment's view is gone, and then the label is not updated.
            view?.findViewById<TextView>(R.id.tv_interval_counter)?.text = counterInterval?.interval + " minutes"
        }
    }

}
