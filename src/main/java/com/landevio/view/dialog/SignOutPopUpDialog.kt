/*
 * Shows a sign-out confirmation dialog and reports a confirmed sign-out to a listener supplied by
 * the caller. The caller gets a dialog from getInstance, which stores the listener on a new
 * instance, and then calls show to add it to the fragment manager. onCreateView inflates the
 * layout and routes both buttons to onClick, and onStart sizes the window for the device type.
 * Tapping sign-out dismisses the dialog and then notifies the listener, while cancel only
 * dismisses it. If the system recreates the dialog from saved state, it dismisses itself at once.
 */
package com.landevio.view.dialog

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
import androidx.fragment.app.FragmentTransaction
import com.landevio.R
import com.landevio.util.AppUtil

class SignOutPopUpDialog : DialogFragment(), View.OnClickListener {
    /**
     * Only getInstance sets this, so it is null on a recreated instance, and then handleClickOk
     * notifies no one.
     */
    private var clickListener: SignOutListener? = null
    private var textViewMessage: TextView? = null
    private var tv_sign_out: TextView? = null
    private var tv_cancel: TextView? = null
    private var textViewTitle: TextView? = null

    /**
     * Builds a new dialog instead of setting up the receiver, so the listener belongs only to the
     * returned instance.
     */
    fun getInstance(signOutListener: SignOutListener): SignOutPopUpDialog {
        val signOutPopUpDialog = SignOutPopUpDialog()
        signOutPopUpDialog.clickListener = signOutListener
        return signOutPopUpDialog
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * and an IllegalStateException from the transaction is caught and ignored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    interface SignOutListener {
        fun handlePopUpSignOutOk()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system: the caller's listener is not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning false leaves the back key to the dialog's default handling.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog1: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode ==
                    KeyEvent.KEYCODE_BACK
                ) {
                    if (event.action ==
                        KeyEvent.ACTION_UP
                    ) {
                        handleDismiss()
                    }
                }
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Tablets get a fixed width taken from the _240sdp dimension, other devices fill the
        // screen width, and the height always wraps the content.
        if (AppUtil.isTablet(requireActivity())) {
            val width = resources.getDimensionPixelSize(R.dimen._240sdp)
            dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            dialog!!.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onPause() {
        super.onPause()
        handleDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Requests no title bar before the content view is set.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Touches outside the dialog do not close it.
        dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_sign_out, container, false)
        tv_sign_out = view.findViewById<View>(R.id.tv_sign_out) as TextView
        tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView
        tv_sign_out!!.setOnClickListener(this)
        tv_cancel!!.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_sign_out -> {
                handleClickOk()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    private fun handleClickOk() {
        // The dialog is dismissed first, so the listener is called while the dialog is already
        // closing.
        dismiss()
        clickListener?.handlePopUpSignOutOk()
    }

    private fun handleDismiss() {
    }

}
