/*
 * Shows a two-button confirmation dialog and tells a listener which button was pressed, passing
 * back the code the dialog was built with. getInstance copies the texts, code, listener and
 * cancelability into a fresh dialog, and show then adds it with commitAllowingStateLoss, so
 * showing after state is saved does not throw. The texts, code and listener live only in fields. A
 * dialog recreated from saved state therefore dismisses itself in onCreate instead of showing
 * empty text with no listener.
 */
package com.landevio.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.landevio.R

class YesNoPopUpDialog : DialogFragment(), View.OnClickListener {

    private var strTitle: String? = null
    private var strMessage: String? = null
    private var yesBtnName: String? = null
    private var noBtnName: String? = null
    private var clickListener: WarningDialogListener? = null
    /**
     * Handed back unchanged to whichever listener method runs, so one listener can tell apart
     * several dialogs.
     */
    private var code: String = ""

    interface WarningDialogListener {
        fun handleYesClick(code: String)
        fun handleNoClick(code: String)
    }

    /**
     * If adding the dialog throws IllegalStateException, the error is dropped and no dialog
     * appears.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system: the caller's texts, code and listener are not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The window exists by onStart, so it is widened here to full width, with height following the
     * content.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title feature must be requested before the dialog's content is set, and onCreateView
        // runs before that happens.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Taps outside never cancel the dialog; back presses still follow isCancelable.
        dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_info, container, false)
        (view.findViewById<View>(R.id.textViewTitle) as TextView).text = strTitle
        (view.findViewById<View>(R.id.textViewMessage) as TextView).text = strMessage
        val tvYes = view.findViewById<View>(R.id.tv_ok) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_cancel) as TextView
        tvYes.text = yesBtnName
        tvNo.text = noBtnName
        tvYes.setOnClickListener(this)
        tvNo.setOnClickListener(this)
        return view
    }

    /**
     * The dialog is dismissed before the callback runs; a click on any other view only closes it.
     */
    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
            R.id.tv_ok -> clickListener?.handleYesClick(code)
            R.id.tv_cancel -> clickListener?.handleNoClick(code)
        }
    }

    /**
     * An instance method, not a factory on the class: it needs an existing dialog and returns a
     * new one, leaving the receiver untouched.
     */
    fun getInstance(
        warningDialogListener: WarningDialogListener,
        title: String,
        message: String,
        yesBtnName: String,
        noBtnName: String,
        cancelable: Boolean,
        code: String
    ): YesNoPopUpDialog {
        val yesNoPopUpDialog = YesNoPopUpDialog()
        yesNoPopUpDialog.clickListener = warningDialogListener
        yesNoPopUpDialog.strTitle = title
        yesNoPopUpDialog.strMessage = message
        yesNoPopUpDialog.yesBtnName = yesBtnName
        yesNoPopUpDialog.noBtnName = noBtnName
        yesNoPopUpDialog.isCancelable = cancelable
        yesNoPopUpDialog.code = code
        return yesNoPopUpDialog
    }
}
