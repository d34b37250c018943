/*
 * Shows a full-width menu anchored to the bottom of the screen, with three rows, and forwards the
 * user's choice to a HealthScreeningClickListener given through getInstance. The listener is held
 * only in a field, so onCreate dismisses any copy the system restores, since that copy would have
 * nothing to call. onCreateView wires every row to onClick, which routes taps by view id. onStart
 * sizes and places the window, and onResume installs the back-key handler. The add row and the
 * cancel row close the dialog, but the show-result row leaves it open.
 */
package com.landevio.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.landevio.R

class HealthScreeningDialog : DialogFragment(), View.OnClickListener {


    private var ll_show_health_screening_result: LinearLayout? = null
    private var ll_add_health_screening: LinearLayout? = null
    private var ll_cancel: LinearLayout? = null
    /**
     * Set only by getInstance. While it is null, the listener calls are skipped, but the add row
     * still dismisses the dialog.
     */
    private var clickListener: HealthScreeningClickListener? = null

    interface HealthScreeningClickListener {
        fun handleShowHeathScreeningResult()
        fun handleAddHeathScreening()
    }

    /**
     * The commit uses commitAllowingStateLoss, so showing the dialog after the host has saved its
     * state does not throw. Any IllegalStateException from the transaction is caught, and the
     * dialog is then not shown.
     */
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
        // Restored by the system: the home screen that set the listener is not restored with it
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because isCancelable is false, the dialog does not close on back by itself. This
        // listener closes it when the key is released, and returning false passes the key on to
        // the default handling, which does not cancel.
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
        // The window fills the screen width, takes its height from the content, sits at the bottom
        // and animates with DialogAnimation.
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val window: Window = dialog!!.window!!
        window.let {
            it.attributes.windowAnimations = R.style.DialogAnimation
            it.setGravity(Gravity.BOTTOM)
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The layout is inflated without a parent, so its root layout size is not applied; onStart
        // sizes the window instead.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_health_screening, null)
        isCancelable = false
        ll_show_health_screening_result = view.findViewById<View>(R.id.ll_show_health_screening_result) as LinearLayout
        ll_add_health_screening = view.findViewById<View>(R.id.ll_add_health_screening) as LinearLayout
        ll_cancel = view.findViewById<View>(R.id.ll_cancel) as LinearLayout
        ll_show_health_screening_result!!.setOnClickListener(this)
        ll_add_health_screening!!.setOnClickListener(this)
        ll_cancel!!.setOnClickListener(this)
        return view
    }

    fun handleDismiss() {
        dismiss()
    }

    /**
     * Builds a new dialog instead of setting up the receiver, so it can be called on any instance.
     * The result keeps the listener only until the system recreates it.
     */
    fun getInstance(networkFailListener: HealthScreeningClickListener): HealthScreeningDialog {
        val networkFailDialog = HealthScreeningDialog()
        networkFailDialog.clickListener = networkFailListener
        return networkFailDialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_show_health_screening_result -> handleShowHeathScreeningResult()
            R.id.ll_add_health_screening -> handleClickAddNewHealthScreening()
            R.id.ll_cancel -> handleDismiss()
        }

    }

    private fun handleShowHeathScreeningResult() {
        clickListener?.handleShowHeathScreeningResult()
    }

    /**
     * Unlike the show-result row, this choice closes the menu after it notifies the listener.
     */
    private fun handleClickAddNewHealthScreening() {
        clickListener?.handleAddHeathScreening()
        dismiss()
    }

}
