/*
 * Shows a one-button alert whose title and message are set on a fresh instance by getInstance and
 * copied into the inflated views in onCreateView. The dialog closes through the OK view, a
 * released back key or any pause of the fragment, and each of these calls dismiss. onStart sizes
 * the window: a fixed dimension width on tablets, full width otherwise, with content height in
 * both cases.
 */
package com.landevio.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.landevio.R
import com.landevio.util.AppUtil

class AlertPopUpDialog : DialogFragment(), View.OnClickListener {

    // Commits allowing state loss and ignores failures when the state is already saved
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (illegalStateException: IllegalStateException) {
        }
    }

    override fun onResume() {
        super.onResume()
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    // Acting only on ACTION_UP keeps one back press from dismissing on both its
                    // down and up events; returning false still lets the dialog's own back
                    // handling run.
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
        if (AppUtil.isTablet(requireActivity())) {
            val width: Int = resources.getDimensionPixelSize(R.dimen._235sdp)
            dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here means the alert does not stay open once the host is paused, for example
        // when it goes to the background.
        handleDismiss()
    }

    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var strTitle: String? = null
    private var strMessage: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView returns; touches outside are ignored, so only OK,
        // back or a pause close it.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        getDialog()!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_alert, container, false)
        tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView
        textViewTitle?.setText(strTitle)
        textViewMessage?.setText(strMessage)
        tv_ok!!.setOnClickListener(this)
        return view
    }

    private var tv_ok: TextView? = null
    fun getInstance(title: String, message : String?): AlertPopUpDialog {
        // Builds a separate dialog and leaves the receiver unchanged; a null message leaves the
        // message view empty.
        var dlg = AlertPopUpDialog()
        dlg.strTitle = title
        dlg.strMessage = message
        return dlg
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> {
                handleClickOk();
            }
        }
    }
    private fun handleClickOk() {
        dismiss()
    }

    private fun handleDismiss() {
        dismiss()
    }

}
