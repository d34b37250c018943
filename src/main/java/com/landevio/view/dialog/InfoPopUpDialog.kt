/*
 * Displays a title, a message, an OK button and an optional cancel button. A tap on OK is reported
 * to an InfoDialogListener together with the code passed to getInstance. All content travels in
 * plain fields set by getInstance, so onCreate dismisses any instance the system restores, and
 * onCreateView copies the fields into the views. onStart sizes the window by device type, and
 * onResume blocks closing with the back key, so only the buttons close the dialog.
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

class InfoPopUpDialog : DialogFragment(), View.OnClickListener {


    private var tv_ok: TextView? = null
    private var tv_cancel: TextView? = null
    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var strTitle: String? = null
    private var strMessage: String? = null
    private var clickListener: InfoDialogListener? = null
    /**
     * Handed back unchanged to handleOkClick. getInstance must set it before OK is tapped, because
     * handleClickOk asserts that it is non-null.
     */
    private var code: String? = null
    /**
     * When true, the cancel button is hidden; when false, the button keeps the visibility set in
     * the layout.
     */
    private var cancelBtnVisibility: Boolean = false
    private var okBtnName: String? = null

    interface InfoDialogListener {
        fun handleOkClick(code: String)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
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

    override fun onResume() {
        super.onResume()
        // Consume the back key so the dialog cannot be dismissed with it
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                }
                // Other keys, and the press of the back key, still go to the dialog's default
                // handling.
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        val activity = requireActivity()
        if (AppUtil.isTablet(activity)) {
            // On tablets the width is the R.dimen._240sdp size and the height follows the content.
            // Other devices fill the screen width.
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
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This is requested here, before the view is returned and set as content, because window
        // features must be requested before content is added.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        this.dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_info, container, false)
        tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
        tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView
        // A null title or message leaves its text view empty.
        textViewTitle?.text = strTitle
        textViewMessage?.text = strMessage
        // okBtnName is null unless getInstance has set it, and in that case the button shows no
        // text.
        tv_ok!!.text = okBtnName
        if (cancelBtnVisibility) {
            tv_cancel!!.visibility = View.GONE
        }
        tv_ok!!.setOnClickListener(this)
        tv_cancel!!.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> handleClickOk()
            R.id.tv_cancel -> dismiss()
        }
    }

    /**
     * Dismisses before notifying, so a listener that opens another dialog does so while this one
     * is already closing.
     */
    private fun handleClickOk() {
        dismiss()
        clickListener?.handleOkClick(code!!)
    }


    private fun handleDismiss() {
    }


    /**
     * Creates and fills a new instance without touching the receiver. Every argument is kept only
     * in fields, so it is lost if the system recreates the fragment.
     */
    fun getInstance(
        infoDialogListener: InfoDialogListener,
        title: String,
        message: String?,
        code: String,
        okBtnName: String,
        cancelBtnVisibility: Boolean
    ): InfoPopUpDialog {
        val infoPopUpDialog = InfoPopUpDialog()
        infoPopUpDialog.clickListener = infoDialogListener
        infoPopUpDialog.strTitle = title
        infoPopUpDialog.strMessage = message
        infoPopUpDialog.code = code
        infoPopUpDialog.okBtnName = okBtnName
        infoPopUpDialog.cancelBtnVisibility = cancelBtnVisibility
        return infoPopUpDialog
    }


}
