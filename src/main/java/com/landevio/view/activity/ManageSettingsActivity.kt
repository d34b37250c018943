/*
 * Settings screen that sets its header title and sends clicks on the back arrow and the push and
 * SMS notification rows to one onClick handler. Back calls the inherited handleFinishActivity.
 * Each notification row shows its own settings dialog through the support fragment manager, under
 * the tag "dialog".
 */
package com.landevio.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.landevio.R
import com.landevio.view.dialog.PushNotificationSettingsDialog
import com.landevio.view.dialog.SMSNotificationSettingsDialog

class ManageSettingsActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_settings)
        // Both helpers look views up by id, so they must run after setContentView. Before it, the
        // lookups return null and the calls fail.
        initView()
        registerClickEvents()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_header_title).text =
            resources.getString(R.string.str_settings)
    }

    private fun registerClickEvents() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_push_notifications).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sms_notifications).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // A null view, or any view other than the three registered, matches no branch, so the
        // click is ignored.
        when (v?.id) {

            R.id.img_back -> handleFinishActivity()

            R.id.ll_push_notifications -> handlePushNotificationDialog()

            R.id.ll_sms_notifications -> handleSMSNotificationDialog()
        }

    }

    private fun handlePushNotificationDialog() {
        // getInstance is called on a freshly built dialog, and the object it returns is the one
        // that gets shown.
        PushNotificationSettingsDialog().getInstance()
            .show(supportFragmentManager, "dialog")

    }

    private fun handleSMSNotificationDialog() {
        // Same pattern as the push dialog, with the same "dialog" tag.
        SMSNotificationSettingsDialog().getInstance()
            .show(supportFragmentManager, "dialog")

    }

    fun stackOverflow() {
        stackOverflow()
    }
}
