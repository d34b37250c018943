/*
 * Lets the logged-in user draw, save or remove a signature image that StorageUtils keeps under the
 * user name from the saved login credentials. onCreate binds the SignatureView, wires the buttons,
 * preloads any stored signature and stops parent views from taking over drags inside the drawing
 * box. Saving a drawing that is not empty stores it and finishes the activity. Saving an empty one
 * shows a validation alert when nothing is stored. When a signature is already stored, it opens an
 * info dialog instead, and that dialog's OK callback with code "1011" deletes the stored signature
 * and finishes.
 */
package com.landevio.view.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import com.kyanogen.signatureview.SignatureView
import com.landevio.R
import com.landevio.manager.StorageUtils
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog

class ManageSignatureActivity : BaseActivity(), View.OnClickListener,
    InfoPopUpDialog.InfoDialogListener {

    //region Variables
    var bitmap: Bitmap? =null
    var path: String? =null
    var signatureView: SignatureView? = null
    var save: Button? = null
    var clear: Button? = null
    //endregion.

    //region Activity LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_signature)

        // initView must run before getSignatureFromStorage, because that method dereferences
        // signatureView with !! and would throw while it is still null.
        initView()
        registerClickEvents()
        getSignatureFromStorage()
        handleSignatureBoxScrolling()
    }
    //endregion

    //region private func to manage scrolling inside box.
    @SuppressLint("ClickableViewAccessibility")
    private fun handleSignatureBoxScrolling() = findViewById<SignatureView>(R.id.signature_view).setOnTouchListener { v, event ->
        v.parent.requestDisallowInterceptTouchEvent(true)

        val action = event.action

        // Each event first asks the parent chain not to intercept, so an enclosing scroll
        // container cannot take over a stroke; when the finger lifts, the request is withdrawn so
        // the page can scroll again. ACTION_MASK strips the pointer-index bits so only the action
        // type is compared.
        if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event unconsumed, so the SignatureView's own touch handling
        // still receives it.
        false
    }
    //endregion

    /**
     * Get Signature From Storage If Exist
     */
    private fun getSignatureFromStorage() {
        // The existence check and the load both read the login credentials with !!, so this throws
        // if no credentials are saved.
        if (StorageUtils.signatureExist(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)) {
            val bm = Bitmap.createBitmap(StorageUtils.getSignature(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)!!)
            // Bitmap.copy with true yields a mutable ARGB_8888 copy, and the view is given that
            // copy rather than the loaded bitmap.
            val immutable = bm.copy(Bitmap.Config.ARGB_8888, true)
            signatureView!!.bitmap = immutable

        }
    }

    //region private func to init views
    private fun initView() {
        signatureView = findViewById(R.id.signature_view)
    }
    //endregion

    //region private func to register click events
    private fun registerClickEvents() {
        findViewById<AppCompatButton>(R.id.btn_clear).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_manageSignature)
    }
    //endregion

    //region overridden fun to handle click
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> handleFinishActivity()
            R.id.btn_clear -> handleClear()
            R.id.btn_save -> saveNew()
        }
    }
    //endregion

    //region private func to save new bitmap
    private fun saveNew() {
        // This is whatever the view currently holds, either the preloaded signature or a new
        // drawing.
        bitmap = findViewById<SignatureView>(R.id.signature_view).signatureBitmap
        if (AppUtil.isEmptyBitmap(bitmap)) {
            // An empty canvas while a signature is stored is read as a request to delete it,
            // confirmed through the info dialog; with nothing stored it is a validation error.
            if (StorageUtils.signatureExist(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)) {
                infoPopDialog(
                        getString(R.string.str_manage_signature_alert), "1011")
            } else {
                showAlertPopDialog(getString(R.string.validation_error_empty_signature))
            }
            // Runs in both empty-canvas branches and resets the canvas while the dialog is shown.
            findViewById<SignatureView>(R.id.signature_view).clearCanvas()
        }
        else {
            // Stores the drawing under the same user name that getSignatureFromStorage and
            // handleOkClick use.
            StorageUtils.saveSignature(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName, bitmap!!)
            handleFinishActivity()
            Toast.makeText(this, getString(R.string.str_signature_save), Toast.LENGTH_SHORT).show()
        }
    }
    //endregion

    //region private func to clear signature canvas
    private fun handleClear() {
        findViewById<SignatureView>(R.id.signature_view).clearCanvas()
    }
    //endregion

    //region method to display alert message dialog
    private fun showAlertPopDialog(msg: String) {
        val alertPopUpDialog = AlertPopUpDialog()
        val mDialog = alertPopUpDialog.getInstance(resources.getString(R.string.str_alert), msg)
        mDialog.show(supportFragmentManager, "dialog")
    }
    //endregion

    //region private fun to display info popup dialog.
    private fun infoPopDialog(msg: String, dlgCode: String) {
        val alertPopUpDialog = InfoPopUpDialog()
        val mDialog = alertPopUpDialog.getInstance(this,
            getString(R.string.str_alert),
            msg,
            dlgCode,
            getString(R.string.str_okay),
            false)
        mDialog.show(supportFragmentManager, "dialog")
    }
    //endregion

    //region overridden fun to handle info popup dialog okay click
    override fun handleOkClick(code: String) {
         // Only "1011", the code saveNew passes for the delete prompt, triggers an action; any
         // other code does nothing.
         when (code) {
             "1011" ->{
                 //Delete Signature on OK Click
                 StorageUtils.deleteSignature(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)
                 handleFinishActivity()

             }
         }
    }
    //endregion


}
