/*
 * Shows a yes/no confirmation dialog with a caller-supplied title and message, and reports the
 * tapped choice to a listener. A caller builds a configured instance with getInstance, then show
 * adds it in a fragment transaction. onCreateView inflates the layout, fills in the texts and
 * routes both buttons to onClick, which dismisses the dialog and then calls the listener. The
 * texts and listener live only in plain fields, so a copy the system recreates from saved state
 * closes itself at once.
 */
package com.landevio.view.dialog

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

class ChildAttendancePopUpDialog : DialogFragment(), View.OnClickListener {
    private var clickListener: ChildAttendanceDialogListener? = null
    private var tv_yes: TextView? = null
    private var tv_no: TextView? = null
    private var strMessage: String? = null
    private var strTitle: String? = null
    private var textViewMessage: TextView? = null
    private var textViewTitle: TextView? = null
    private var code: Int? = null

    interface ChildAttendanceDialogListener {
        fun handleChildDialogYesClick()
        fun handleChildDialogNoClick()
    }

    /**
     * The commit allows state loss, so showing after the activity has saved its state does not
     * fail for that reason. An IllegalStateException from the transaction is dropped, and the
     * dialog is then simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignore: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system: the caller's texts and listener are not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning false leaves the back key to the dialog's default handling, so back still
        // cancels the dialog. handleDismiss runs only on the key's release, which is once per
        // press.
        dialog!!.setOnKeyListener { _, keyCode, event ->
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
        // On tablets the width is the _240sdp dimension, and on other devices it is the full
        // width. In both cases the height wraps the content.
        if (AppUtil.isTablet(requireActivity())) {
            val width = resources.getDimensionPixelSize(R.dimen._240sdp)
            dialog!!.window!!.setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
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

    private fun handleDismiss() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the dialog's content is set, and that
        // happens only after this method returns the view.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Touching outside the dialog does not close it. Only the two buttons or the back key do.
        dialog!!.setCanceledOnTouchOutside(false)

        val view = inflater.inflate(R.layout.dialog_child_attendance, container, false)
        tv_yes = view.findViewById<View>(R.id.tv_yes) as TextView
        tv_no = view.findViewById<View>(R.id.tv_no) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView
        // strTitle and strMessage come from getInstance. If they are null, the views show empty
        // text.
        textViewTitle?.text = strTitle
        textViewMessage?.text = strMessage
        tv_yes!!.setOnClickListener(this)
        tv_no!!.setOnClickListener(this)


        return view
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_yes -> handleClickYes()
            R.id.tv_no -> handleClickNo()
        }
    }

    /**
     * The dialog is dismissed before the listener runs. If no listener was set, the tap only
     * closes the dialog.
     */
    private fun handleClickNo() {
        dismiss()
        clickListener?.handleChildDialogNoClick()
    }

    private fun handleClickYes() {
        dismiss()
        clickListener?.handleChildDialogYesClick()
    }

    /**
     * The receiver is never changed: this builds and returns a separate new instance. Its values
     * are set directly on fields rather than through an arguments bundle, which is why onCreate
     * closes instances restored from saved state.
     */
    fun getInstance(
        childAttendanceDialogListener: ChildAttendanceDialogListener,
        title: String,
        msg: String
    ): ChildAttendancePopUpDialog {
        val dialog = ChildAttendancePopUpDialog()
        dialog.clickListener = childAttendanceDialogListener
        dialog.strTitle = title
        dialog.strMessage = msg
        return dialog
    }
}
