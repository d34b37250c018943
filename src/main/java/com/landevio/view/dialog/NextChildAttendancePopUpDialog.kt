/*
 * Asks a yes or no question with a caller-supplied title and message and reports the answer
 * through a listener. getInstance stores the listener and texts in fields, show adds the fragment,
 * and onCreateView copies the texts into the inflated layout and wires both buttons to onClick.
 * Either button dismisses the popup before calling the matching listener method, which takes no
 * arguments. A restored instance dismisses itself because its fields are not saved, and touches
 * outside do nothing while back keeps its default handling.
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
 * Both buttons are always visible; there is no hide flag as in the other popups.
 */
class NextChildAttendancePopUpDialog : DialogFragment(), View.OnClickListener {

    // Variable Initialization
    private var tv_yes: TextView? = null
    private var tv_no: TextView? = null
    private var textViewTitle: TextView? = null
    private var textViewMessage: TextView? = null
    private var clickListener: NextChildAttendanceDialogListener? = null
    private var strTitle: String? = null
    private var strMessage: String? = null
    private var code: Int? = null

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Committed allowing state loss so adding after the activity saved its state does not
            // throw.
            ft.commitAllowingStateLoss()

        } catch (e: IllegalStateException) {
            //the dialog is not shown if the transaction can't be committed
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
        // Returns false for every key, so back is not consumed; handleDismiss is called on the
        // back release first.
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
            // Width follows the device type: a fixed dimension on tablets, the full width on
            // phones.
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
        // Must come before the content is set, which is why it sits in onCreateView.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        val view: View = inflater.inflate(R.layout.dialog_child_attendance, container, false)
        tv_yes = view.findViewById<View>(R.id.tv_yes) as TextView
        tv_no = view.findViewById<View>(R.id.tv_no) as TextView
        textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewMessage = view.findViewById<View>(R.id.textViewMessage) as TextView

        if (textViewTitle != null) textViewTitle!!.text = strTitle
        // Title and message are null on an instance not built by getInstance, and the views then
        // show empty text.
        if (textViewMessage != null) textViewMessage!!.text = strMessage

        tv_yes!!.setOnClickListener(this)
        tv_no!!.setOnClickListener(this)

        return view
    }

    /**
     * To handle on click
     */
    override fun onClick(v: View) {
        // Buttons are told apart by view id; any other id is ignored.
        when (v.id) {
            R.id.tv_yes ->
                handleClickYes()

            R.id.tv_no ->
                handleClickNo()

        }
    }

    private fun handleClickNo() {
        // Dismisses first, then notifies; with no listener the click only closes the popup.
        dismiss()

        if (clickListener != null) {
            clickListener!!.handleNextChildDialogNoClick()
        }

    }

    private fun handleClickYes() {
        dismiss()

        if (clickListener != null) {
            clickListener!!.handleNextChildDialogYesClick()
        }

    }


    /**
     * Interface with two methods for the initiating activity to handle the positive and negative click
     */
    interface NextChildAttendanceDialogListener {

        fun handleNextChildDialogYesClick()

        fun handleNextChildDialogNoClick()

    }


    /**
     * Function to self-instantiate the dialog
     */
    fun getInstance(
        childAttendanceDialogListener: NextChildAttendanceDialogListener,
        title : String,
        msg : String
    ): NextChildAttendancePopUpDialog {
        // Builds a fresh dialog and leaves the receiver unchanged; title and msg go straight into
        // the text fields.
        val dialog = NextChildAttendancePopUpDialog()
        dialog.clickListener = childAttendanceDialogListener
        dialog.strTitle = title
        dialog.strMessage = msg
        return dialog
    }


    /**
     * On Close
     */
    private fun handleDismiss() {

    }
}
