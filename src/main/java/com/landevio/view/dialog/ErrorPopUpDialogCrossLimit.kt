/*
 * Shows a modal error popup with a title and message set through getInstance, and a single OK
 * button that sends the user back to sign-in. onCreateView inflates the error layout and copies
 * strTitle and strMessage into it, onStart sizes the window for tablet or phone, and show adds the
 * fragment with a commit that tolerates state loss. OK finishes the task's activities and opens
 * SignInActivity, while the back key or the host pausing only dismisses the popup.
 */
package com.landevio.view.dialog

import android.content.DialogInterface
import android.content.Intent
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
import com.landevio.view.activity.SignInActivity

class ErrorPopUpDialogCrossLimit : DialogFragment(), View.OnClickListener {


    private var tv_ok: TextView? = null
    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var strTitle: String? = null
    private var strMessage: String? = null

    /**
     * commitAllowingStateLoss lets the popup be added even after the host has saved its state; an
     * IllegalStateException from the transaction is caught, and the popup is then not shown.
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
        // Dismisses on back key release; returning false leaves the event unconsumed, so the
        // dialog's default back handling still runs.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        val activity = requireActivity()
        // Tablets get a fixed width equal to the _240sdp dimension in pixels; phones span the full
        // width, and height wraps content in both.
        if (AppUtil.isTablet(activity)) {
            val height = resources.getDimensionPixelSize(R.dimen._240sdp)
            val width = height
            dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            val window = dialog!!.window
            window?.setLayout(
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
    ): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        this.dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_error, container, false)
        tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView
        textViewTitle?.text = strTitle
        textViewMessage?.text = strMessage
        tv_ok!!.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> handleClickOk()
        }
    }

    /**
     * finishAffinity closes this activity and those below it that share its affinity, so back
     * navigation from SignInActivity does not return to them.
     */
    private fun handleClickOk() {
        val intent = Intent(activity, SignInActivity::class.java)
        requireActivity().finishAffinity()
        startActivity(intent)
    }


    private fun handleDismiss() {
        dismiss()
    }

  
    fun getInstance(
        title: String,
        message: String?
    ): ErrorPopUpDialogCrossLimit {

        val dialogSuccess = ErrorPopUpDialogCrossLimit()
        dialogSuccess.strTitle = title
        dialogSuccess.strMessage = message
        return dialogSuccess
    }


}
