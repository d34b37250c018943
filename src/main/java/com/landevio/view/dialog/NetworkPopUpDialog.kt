/*
 * Shows a modal popup reporting a network failure, with a Try again button and a Cancel button the
 * caller can hide. getInstance copies the listener, texts, integer code and cancel flag into
 * fields, show adds the fragment, and onCreateView puts those values into the inflated views. Each
 * button dismisses the popup and then gives the code to the listener's tryAgain or cancel. A
 * restored instance closes itself because none of these fields are saved; back is not blocked
 * here, unlike outside touches.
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
import com.landevio.R
import com.landevio.util.AppUtil

/**
 * Common class for showing the messages as a popup
 */
class NetworkPopUpDialog : DialogFragment(), View.OnClickListener {

    // Variable Declaration
    private var tv_tryAgain: TextView? = null
    private var tv_cancel: TextView? = null
    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var clickListener: NetworkFailListener? = null
    private var strTitle: String? = null
    private var strMessage: String? = null
    private var code: Int? = null
    /**
     * Defaults to true, which keeps the cancel button; false hides it, the reverse sense of the
     * cancel flag in InfoPopupCustomizeDialog.
     */
    private var flag: Boolean = true

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()

        } catch (e: IllegalStateException) {
            //the dialog is not shown if the transaction can't be committed
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system: the caller's texts, code and listener are not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every key returns false, so back keeps its default handling after handleDismiss runs on
        // its release.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        handleDismiss()
                    }
                    return false
                }
                return false
            }
        })
    }


    override fun onStart() {
        super.onStart()

        //To set the dimension of the dialog
        if (AppUtil.isTablet(requireActivity())) {
            // Fixed width on tablets, full width on phones, and the height wraps the content in
            // both cases.
            val width = resources.getDimensionPixelSize(R.dimen._240sdp)
            dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            val window: Window? = dialog?.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    override fun onPause() {
        super.onPause()
        handleDismiss()
    }

    /**
     * Creates the dialog's view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requested here because window features must be set before the dialog's content is.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        val view: View = inflater.inflate(R.layout.dialog_network, container, false)
        tv_tryAgain = view.findViewById<View>(R.id.tv_tryAgain) as TextView
        tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView

        if (textViewTitle != null) textViewTitle!!.text = strTitle
        if (textViewMessage != null) textViewMessage!!.text = strMessage
        // For example getInstance(listener, title, message, 3, false) leaves flag false, so cancel
        // is GONE and only Try again or back can close the popup.
        if (!flag) tv_cancel!!.visibility  = View.GONE
        tv_tryAgain!!.setOnClickListener(this)
        tv_cancel!!.setOnClickListener(this)

        return view
    }

    /**
     * To handle on click
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tryAgain ->
                handleClickOk()

            R.id.tv_cancel ->
                handleCancel()

        }
    }

    /**
     * OK Click
     */
    private fun handleClickOk() {
        // Dismissing first means tryAgain runs with the popup already closing; code must have been
        // set through getInstance, as it is read with !!.
        dismiss()

        if (clickListener != null) {
            clickListener!!.tryAgain(code!!)
        }

    }

    private fun handleCancel() {
        // Same order as handleClickOk, but the code is reported through cancel instead.
        dismiss()

        if (clickListener != null) {
            clickListener!!.cancel(code!!)
        }

    }


    /**
     * Interface with two methods for the initiating activity to handle the try again and cancel click
     */
    interface NetworkFailListener {

        /**
         * Both callbacks receive the code given to getInstance, so one listener can tell several
         * failed requests apart.
         */
        fun tryAgain(code: Int)

        fun cancel(code: Int)

    }


    /**
     * Function to self-instantiate the dialog
     */
    fun getInstance(
        networkFailListener: NetworkFailListener,
        title: String,
        message: String?,
        code: Int,
        cancelButtonFlag: Boolean
    ): NetworkPopUpDialog {
        // Returns a new dialog; the receiver is left untouched.
        val dialog = NetworkPopUpDialog()
        dialog.clickListener = networkFailListener
        dialog.strTitle = title
        dialog.strMessage = message
        dialog.code = code
        dialog.flag = cancelButtonFlag
        return dialog
    }


    /**
     * On Close
     */
    private fun handleDismiss() {

    }
}
