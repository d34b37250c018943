/*
 * Shows a modal error dialog with a title, a message and an OK button. getInstance stores the
 * listener, texts and code on a new instance, and onCreateView copies the texts into the views.
 * Tapping OK hands the code to the listener and then dismisses. The back key, or the dialog being
 * paused, also dismisses it without notifying the listener.
 */
package com.landevio.view.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.landevio.R
import com.landevio.util.AppUtil

class ErrorPopUpDialog:DialogFragment(), View.OnClickListener {
    private var strTitle: String? = null
    private var strMessage: String? = null
    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var tv_ok: TextView? = null
    /**
     * Returned to the listener on OK; getInstance always sets it to a non-null string.
     */
    private var code: String? = null
    private var clickListener: ErrorPopListener? = null
    /**
     * Commits while allowing state loss; an IllegalStateException is caught, and the dialog then
     * just does not show.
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
        // Back dismisses without calling the listener; returning false lets default back handling
        // continue.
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
        val context = requireActivity()
        // On tablets the width comes from a dimension resource; on phones it fills the screen
        // width.
        if (AppUtil.isTablet(context)){
            val  desiredWidth = resources.getDimensionPixelSize(R.dimen._240sdp)
            dialog!!.window!!.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            dialog!!.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Dismisses whenever the dialog pauses, so it does not stay up after its screen leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        handleDismiss()
    }


    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Outside touches do not close the dialog, leaving OK, back or pausing as the only ways
        // out.
        dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_error, container, false)

        tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
        textViewTitle  = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage= view.findViewById<View>(R.id.textViewMessage) as TextView
        // A null title or message leaves the matching view empty.
        textViewTitle?.text = strTitle
        textViewMessage?.text = strMessage
        tv_ok?.setOnClickListener(this)

        return view
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.tv_ok -> handleClickOk()
        }
    }

    private fun handleClickOk() {
        // Passes the code to the listener first, then closes the dialog.
        clickListener?.handleErrorPopOk(code!!)
        dismiss()
    }

    private fun handleDismiss() {
        dismiss()
    }

    /**
     * Builds a separate dialog; the instance it is called on stays unchanged.
     */
    fun getInstance(errorPopListener: ErrorPopListener, title : String?, message: String?, code : String): ErrorPopUpDialog {
        val dialog = ErrorPopUpDialog()
        dialog.clickListener = errorPopListener
        dialog.strTitle = title
        dialog.strMessage = message
        dialog.code = code
        return dialog
    }

    interface ErrorPopListener {
        fun handleErrorPopOk(code: String)
    }
}
