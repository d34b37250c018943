/*
 * Settings dialog with one switch for SMS notifications, set from the stored
 * sms_notification_on_off_setting flag, which reads as off when none was stored. Save writes the
 * switch state back under that key and closes the dialog; Cancel closes it without writing.
 */
package com.landevio.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.landevio.R
import com.landevio.util.SharePreference

class SMSNotificationSettingsDialog : DialogFragment(), View.OnClickListener {

    /**
     * Commits with state loss allowed and drops any IllegalStateException, so showing the dialog
     * after the host has saved its state does not throw, though the dialog may then be missing
     * after a restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout_ attributes in the layout file are not
        // applied.
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_sms_notification_settings, null)
        view.findViewById<Switch>(R.id.switch_sms_notification).isChecked =
            SharePreference.getBoolean(requireContext(), "sms_notification_on_off_setting")
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        return view
    }

    /**
     * Returns a fresh dialog, not this one, so the caller needs an existing instance to call it
     * on.
     */
    fun getInstance(): SMSNotificationSettingsDialog {
        return SMSNotificationSettingsDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_save -> {
                SharePreference.putBoolean(requireContext(), "sms_notification_on_off_setting",
                    requireView().findViewById<Switch>(R.id.switch_sms_notification).isChecked)
                dismiss()
            }
            R.id.tv_cancel -> dismiss()
        }
    }
}
