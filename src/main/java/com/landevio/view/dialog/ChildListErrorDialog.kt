/*
 * Shows a single-button error dialog whose message may contain HTML, and hands a caller-supplied
 * code back to a listener when OK is tapped. getInstance builds a configured instance, and show
 * adds it in a transaction. onCreateView renders the title and the styled message, and OK reports
 * the code and then dismisses. Outside touches and the back key are both blocked, so OK is the
 * only way to close it. A copy restored from saved state dismisses itself, because its fields are
 * not saved.
 */
package com.landevio.view.dialog

import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.landevio.R
import com.landevio.util.AppUtil

class ChildListErrorDialog : DialogFragment(), View.OnClickListener {
    private var clickListener: ChildListErrorPopListener? = null
    private var tv_ok: TextView? = null
    private var strMessage: String? = null
    private var strTitle: String? = null
    private var textViewMessage: TextView? = null
    private var textViewTitle: TextView? = null
    private var code: String? = null

    interface ChildListErrorPopListener {
        fun handleChildListErrorPopOk(code: String)
    }

    /**
     * State loss is allowed on commit, and an IllegalStateException is swallowed. If that
     * exception occurs, the dialog just does not appear.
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
        // Restored by the system: the caller's texts, code and listener are not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    // The dialog treats back as a cancel when the key is released. Consuming
                    // ACTION_UP stops that, while ACTION_DOWN still returns false harmlessly.
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // Tablets get the fixed _240sdp width and other devices get the full width. In both cases
        // the height wraps the content.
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
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // Taps outside the dialog are ignored.
        dialog!!.setCanceledOnTouchOutside(false)

        val view = inflater.inflate(R.layout.dialog_child_list_error, container, false)
        tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView
        textViewTitle?.text = strTitle
        // Html.fromHtml turns tags in the message into styled spans. A null message becomes an
        // empty string, so the view shows empty text.
        val htmlAsSpanned = Html.fromHtml(strMessage ?: "")
        textViewMessage?.text = htmlAsSpanned
        tv_ok!!.setOnClickListener(this)

        return view
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_ok -> handleClickOk()
        }
    }

    private fun handleClickOk() {
        if (clickListener != null) {
            // getInstance always sets code. The listener receives the code before dismiss runs.
            clickListener!!.handleChildListErrorPopOk(code!!)
        }
        dismiss()
    }

    private fun handleDismiss() {
        dismiss()
    }

    /**
     * The receiver is left unchanged and a new instance is returned. The listener, the texts and
     * the code go straight into fields, not into arguments.
     */
    fun getInstance(
        errorPopListener: ChildListErrorPopListener,
        title: String,
        message: String?,
        code: String
    ): ChildListErrorDialog {
        val dialog = ChildListErrorDialog()
        dialog.clickListener = errorPopListener
        dialog.strTitle = title
        dialog.strMessage = message
        dialog.code = code
        return dialog
    }
}
