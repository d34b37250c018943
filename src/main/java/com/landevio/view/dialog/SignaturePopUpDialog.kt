/*
 * A signature-capture dialog that lets the logged-in user draw on a SignatureView and stores the
 * drawing under their user name. On creation it loads any stored signature into the view. Clear
 * and Done start enabled only if a stored signature was loaded, turn on with the first touch, and
 * turn off again after Clear. Done saves a non-empty drawing, notifies the SignaturePopupListener
 * and dismisses. As an InfoDialogListener it also handles confirmation codes from an info dialog,
 * deleting the stored signature and notifying the same listener.
 */
package com.landevio.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.kyanogen.signatureview.SignatureView
import com.landevio.R
import com.landevio.manager.StorageUtils
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil

class SignaturePopUpDialog : DialogFragment(), View.OnClickListener, InfoPopUpDialog.InfoDialogListener {

    private var btnClear: AppCompatButton? = null
    private var btnDone: AppCompatButton? = null
    private var mCallback: SignaturePopupListener? = null
    private var signatureView: SignatureView? = null
    private var ivCancel: ImageView? = null

    interface SignaturePopupListener {
        fun handleCaptureSignatureFromDialog()
    }

    fun getInstance(signaturePopupListener: SignaturePopupListener): SignaturePopUpDialog {
        val signaturePopUpDialog = SignaturePopUpDialog()
        signaturePopUpDialog.mCallback = signaturePopupListener
        return signaturePopUpDialog
    }

    /**
     * Keeps a listener passed through getInstance. Otherwise it falls back to the parent fragment,
     * then the host context, which also covers instances recreated without that field.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (mCallback == null) {
            mCallback = parentFragment as? SignaturePopupListener
                ?: context as? SignaturePopupListener
        }
    }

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
        // Back on ACTION_UP dismisses without saving, and returning false still lets the dialog's
        // default back handling run.
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog1: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode ==
                    KeyEvent.KEYCODE_BACK
                ) {
                    if (event.action ==
                        KeyEvent.ACTION_UP
                    ) {
                        dismiss()
                    }
                }
                return false
            }
        })
    }

    /**
     * Tablets get a fixed dimension width; phones get full width. Height wraps in both cases.
     */
    override fun onStart() {
        super.onStart()
        if (AppUtil.isTablet(requireActivity())) {
            val width = resources.getDimensionPixelSize(R.dimen._240sdp)
            dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            dialog!!.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Untitled and not dismissable by an outside tap, so a stray touch outside cannot lose a
        // drawing in progress.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.signature_popup, container, false)
        btnClear = view.findViewById<View>(R.id.btnClear) as AppCompatButton
        btnDone = view.findViewById<View>(R.id.btnDone) as AppCompatButton
        ivCancel = view.findViewById<View>(R.id.iv_cancel_dialog) as ImageView
        signatureView = view.findViewById<View>(R.id.signature_view) as SignatureView
        btnClear!!.setOnClickListener(this)
        btnDone!!.setOnClickListener(this)
        ivCancel!!.setOnClickListener(this)
        // Both calls need the buttons and signatureView assigned above, because enabled and
        // disable dereference them with !!.
        setSignatureViewTouchListener()
        getSignatureFromStorage()
        return view
    }

    /**
     * On ACTION_DOWN the buttons are enabled, then the event goes to the view's own onTouchEvent
     * so drawing still works. The listener consumes the event (true) only when the view is null.
     */
    private fun setSignatureViewTouchListener() {
        signatureView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    enabled()
                }
                return view?.onTouchEvent(event) ?: true
            }
        })
    }

    /**
     * Full opacity plus isEnabled marks the buttons active. It throws if called before
     * onCreateView has set them.
     */
    fun enabled (){
        btnClear!!.alpha = 1f
        btnDone!!.alpha = 1f
        btnClear!!.isEnabled = true
        btnDone!!.isEnabled = true
    }

    /**
     * Half opacity plus isEnabled false makes the buttons look and act inactive until the next
     * touch on the canvas.
     */
    fun disable (){
        btnClear!!.alpha = 0.5f
        btnDone!!.alpha = 0.5f
        btnClear!!.isEnabled = false
        btnDone!!.isEnabled = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClear -> {
                handleClear()
            }
            R.id.btnDone -> {
                saveNew()
            }
            R.id.iv_cancel_dialog -> {
                handleCancelDialog()
            }
        }
    }

    /**
     * Looks up the same SignatureView through requireView, wipes it, then greys the buttons until
     * the user draws again.
     */
    private fun handleClear() {
        requireView().findViewById<SignatureView>(R.id.signature_view).clearCanvas()
        disable()
    }

    private fun handleCancelDialog() {
       dismiss()
    }

    /**
     * The !! throws if no login credentials are stored. The user name is the key for all signature
     * storage calls.
     */
    private fun getSignatureFromStorage() {
        val userName =
            SharePreferenceUtil.getPrefLoginCredentials(activity)!!
                .userName
        if(StorageUtils.signatureExist(userName)) {
            val bitmap = StorageUtils.getSignature(userName)
            val bitmap1 = Bitmap.createBitmap(
                bitmap!!
            )
            // copy with isMutable true hands the view a mutable ARGB_8888 bitmap.
            val bitmap2 = bitmap1.copy(Bitmap.Config.ARGB_8888, true)
            signatureView!!.setBitmap(bitmap2)
            enabled()
        }else{
            disable()
        }
    }

    /**
     * With an empty drawing, the canvas is cleared, nothing is saved, the listener is not called
     * and the dialog stays open. Otherwise the bitmap is saved under the user name, the listener
     * is notified, and the dialog closes.
     */
    private fun saveNew() {
        val signatureView = requireView()
            .findViewById<SignatureView>(R.id.signature_view)
        val bitmap = signatureView.signatureBitmap
        if (AppUtil.isEmptyBitmap(bitmap)) {
            requireView().findViewById<SignatureView>(R.id.signature_view).clearCanvas()
        } else {
            val userName =
                SharePreferenceUtil.getPrefLoginCredentials(activity)!!
                    .userName
            StorageUtils.saveSignature(
                userName,
                bitmap!!
            )
            mCallback?.handleCaptureSignatureFromDialog()
            dismiss()
        }
    }

    private fun showAlertPopDialog(message: String) {
        val alertPopUpDialog = AlertPopUpDialog()
        val alertPopUpDialog1 = alertPopUpDialog.getInstance(
            this.resources.getString(R.string.str_alert),
            message
        )
        alertPopUpDialog1.show(activity?.supportFragmentManager!!, "dialog")
    }

    private fun infoPopDialog(message: String, code: String) {
        val infoPopUpDialog = InfoPopUpDialog()
        val infoPopUpDialog1 = infoPopUpDialog.getInstance(
            this,
            getString(R.string.str_alert),
            message,
            code,
            getString(R.string.str_okay),
            false
        )
        infoPopUpDialog1.show(activity?.supportFragmentManager!!, "dialog")
    }

    /**
     * Codes other than the one below are ignored. After deletion the listener is notified before
     * dismissing, in the same order as saveNew.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            // Confirmation code for deleting the stored signature
            "1011" -> {
                val userName =
                    SharePreferenceUtil.getPrefLoginCredentials(activity)!!
                        .userName
                StorageUtils.deleteSignature(userName)
                mCallback?.handleCaptureSignatureFromDialog()
                dismiss()
            }
        }
    }

}
