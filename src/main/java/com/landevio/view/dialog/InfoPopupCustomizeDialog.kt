/*
 * Shows a modal popup with a title, a message, an OK button whose label the caller picks and an
 * optional cancel button. getInstance copies the listener, texts, code and two hide flags into
 * fields, show adds the fragment, and onCreateView moves those fields into the inflated views. OK
 * dismisses the popup and hands the stored code to the listener, while cancel only dismisses it.
 * The fields are not saved, so a restored instance closes itself, and neither back nor an outside
 * touch closes the popup.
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
class InfoPopupCustomizeDialog : DialogFragment(), View.OnClickListener
{


    // Variable Declaration
    private var tv_ok : TextView? = null
    private var tv_cancel : TextView? = null
    private var textViewTitle : TextView? = null
    private var textViewMessage : TextView? = null
    private var clickListener : InfoDialogCustomizeListener? = null
    private var strTitle : String? = null
    private var strMessage : String? = null
    private var okBtnName : String? = null
    // When true the cancel button is set to GONE; when false its visibility is left as the layout
    // defines it.
    private var cancelBtnVisibility: Boolean = false
    // When true the title view is hidden; when false it is forced visible, so either way the
    // layout's default is overridden.
    private var titleBtnVisibility: Boolean = false
    // Passed back unchanged through handlePositiveClick; it must be set through getInstance before
    // OK is clicked, because handleClickOk reads it with !!.
    private var code : String? = null


    override fun show(manager : FragmentManager, tag : String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // commitAllowingStateLoss lets the popup be added even after the activity has saved
            // its state, where a plain commit would throw.
            ft.commitAllowingStateLoss()

        }
        catch (e : IllegalStateException) {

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
        // Consumes the back key release so the dialog can't be closed with back
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                }
                return false
            }
        })
    }


    override fun onStart() {
        super.onStart()

        //To set the dimension of the dialog
        if (AppUtil.isTablet(requireActivity())) {
            // Tablets get a fixed width from the dimension resource, phones span the full width,
            // and height always wraps the content; this runs in onStart, once the dialog's window
            // exists.
            val width = resources.getDimensionPixelSize(R.dimen._240sdp)
            dialog!!.window!!.setLayout( width,  ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        else {
            val window : Window ?= dialog?.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }




    override fun onPause() {
        super.onPause()
        handleDismiss()
    }



    /**
     * Creates the dialog's view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog gets its content, so this has to
        // happen here rather than after the view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        val view: View = inflater!!.inflate(R.layout.dialog_info_customize, container, false)
        this.tv_ok = view.findViewById<View>(R.id.tv_ok) as TextView
        this.tv_cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        this.textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        this.textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView

        if (textViewTitle != null) this.textViewTitle!!.text = strTitle
        if (textViewMessage != null) this.textViewMessage!!.text = strMessage
        this.tv_ok!!.text = okBtnName


        if (cancelBtnVisibility) {
            this.tv_cancel!!.visibility = View.GONE
        }

        if (titleBtnVisibility) {
            this.textViewTitle!!.visibility = View.GONE
        }
        else{
            this.textViewTitle!!.visibility = View.VISIBLE
        }

        this.tv_ok!!.setOnClickListener(this)
        this.tv_cancel!!.setOnClickListener(this)
        return view
    }


    /**
     * To handle on click
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.tv_ok -> {
                handleClickOk()
            }

            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }


    /**
     * OK Click
     */
    private fun handleClickOk() {
        // The popup is dismissed before the listener runs, so on OK the listener is called while
        // the popup is already closing; cancel never reaches the listener.
        dismiss()
        if (clickListener != null)
            clickListener!!.handlePositiveClick(code!!)
    }


    /**
     * Interface for the initiating activity to handle the positive click
     */
    interface InfoDialogCustomizeListener {

        fun handlePositiveClick(code : String?)
    }


    /**
     * Function to self-instantiate the dialog
     */
    fun getInstance(infoDialogListener : InfoDialogCustomizeListener, title : String, message : String, code : String, okBtnName : String, cancelBtnVisibility: Boolean, titleBtnVisibility: Boolean) : InfoPopupCustomizeDialog {
        // Builds and returns a new dialog rather than configuring the receiver. For example,
        // cancelBtnVisibility true with titleBtnVisibility false yields a popup with title,
        // message and only the OK button.
        val dialog = InfoPopupCustomizeDialog()
        dialog.clickListener = infoDialogListener
        dialog.strTitle = title
        dialog.strMessage = message
        dialog.code = code
        dialog.okBtnName = okBtnName
        dialog.cancelBtnVisibility = cancelBtnVisibility
        dialog.titleBtnVisibility = titleBtnVisibility
        return dialog
    }


    /**
     * On Close
     */
    private fun handleDismiss() {

    }
}
