/*
 * Lets the signed-in user draw, replace or remove a signature image stored under their user name.
 * Once the view exists, click handlers are wired and any saved signature is loaded onto the
 * SignatureView canvas. Save either stores the drawn bitmap or, when the canvas is empty, offers
 * to delete the stored one through an info dialog whose OK comes back through handleOkClick.
 * Leaving the screen is reported to the host activity through ManageSignatureFragmentInterface,
 * which is taken on attach and dropped on detach.
 */
package com.landevio.view.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.kyanogen.signatureview.SignatureView
import com.landevio.R
import com.landevio.manager.StorageUtils
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog

class ManageSignatureFragment : Fragment(), View.OnClickListener, InfoPopUpDialog.InfoDialogListener {

    var save: Button? = null
    var clear: Button? = null
    var path: String? = null
    /**
     * Holds the bitmap read from the canvas by the latest save press; each press replaces it.
     */
    var bitmap: Bitmap? = null
    /**
     * Set only when the host activity implements the interface. Every use goes through a safe
     * call, so without a host callback, back, save and delete still run but nothing is told to
     * close the screen.
     */
    private var mCallback: ManageSignatureFragmentInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mCallback = activity as ManageSignatureFragmentInterface
        } catch (e: ClassCastException) {
            // activity does not implement the callback; it stays unset
        }
    }


    override fun onDetach() {
        // Cleared before detaching so no later call reaches an activity the fragment has left.
        mCallback = null
        super.onDetach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps use requireView(), which works here because onCreateView has already returned
        // the inflated layout.
        registerClickEvents()
        getSignatureFromStorage()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_manage_signature, container, false)
    }

    private fun getSignatureFromStorage() {
        // Credentials are asserted non-null here and in every storage call below, so this screen
        // needs a stored login. The user name is the key for the stored signature.
        if (StorageUtils.signatureExist(SharePreferenceUtil.getPrefLoginCredentials(activity as Context)!!.userName)) {
            val getImage: Bitmap = StorageUtils.getSignature(SharePreferenceUtil.getPrefLoginCredentials(activity as Context)!!.userName)!!
            val bitmap = Bitmap.createBitmap(getImage)
            // A mutable ARGB_8888 copy is handed to the view, since Android canvases can only draw
            // into mutable bitmaps, so new strokes can go over the loaded signature.
            val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val signView = requireView().findViewById<SignatureView>(R.id.signature_view)
            signView.setBitmap(mutableBitmap)
        }
    }

    private fun registerClickEvents() {
        requireView().findViewById<AppCompatButton>(R.id.btn_clear).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btn_save).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        val txtHeaderTitle = requireView().findViewById<TextView>(R.id.tv_header_title)
        txtHeaderTitle.text = resources.getString(R.string.str_manageSignature)

    }


    /**
     * Back only notifies the host callback; the fragment does not remove itself.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_clear -> handleClear()
            R.id.btn_save -> saveNew()
            R.id.img_back -> mCallback?.manageSignatureFragmentCallBack()
            else -> {

            }
        }
    }

    private fun saveNew() {
        val sign = requireView().findViewById<SignatureView>(R.id.signature_view)
        bitmap = sign.signatureBitmap
        // An empty canvas on save means either a request to remove the existing signature or
        // nothing to save, depending on whether one is stored.
        val isEmptyBitmap = AppUtil.isEmptyBitmap(bitmap)
        if (isEmptyBitmap) {
            val isExist = StorageUtils.signatureExist(SharePreferenceUtil.getPrefLoginCredentials(activity as Context)!!.userName)
            if (isExist) {
                val infoMessage = getString(R.string.str_manage_signature_alert)
                // This code comes back unchanged in handleOkClick, which deletes the stored
                // signature only for this value.
                infoPopDialog(infoMessage, "1011")
            } else {
                showAlertPopDialog(getString(R.string.validation_error_empty_signature))
            }
            // The canvas is wiped in both empty branches, whichever dialog was shown.
            val canvasClear = requireView().findViewById<SignatureView>(R.id.signature_view)
            canvasClear.clearCanvas()
        } else {
            // Saves under the user name, then tells the host to close before showing the
            // confirmation toast.
            StorageUtils.saveSignature(SharePreferenceUtil.getPrefLoginCredentials(activity as Context)!!.userName, bitmap!!)
            mCallback?.manageSignatureFragmentCallBack()
            Toast.makeText(activity as Context, getString(R.string.str_signature_save), Toast.LENGTH_SHORT).show()
        }
    }


    private fun handleClear() {
        val canvasClear = requireView().findViewById<SignatureView>(R.id.signature_view)
        canvasClear.clearCanvas()
    }

    private fun showAlertPopDialog(errorMessage: String) {
        val alertPopUpDialog = AlertPopUpDialog()
        val alertTitle = resources.getString(R.string.str_alert)
        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        // The activity's fragment manager is asserted non-null, so the fragment must be attached
        // when a dialog is shown.
        alertPopUpDialog.getInstance(alertTitle, errorMessage).show(fragmentManager!!, "dialog")
    }

    private fun infoPopDialog(message: String, code: String) {
        val infoDialog = InfoPopUpDialog()
        val alertTitle = getString(R.string.str_alert)
        val okText = getString(R.string.str_okay)
        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        infoDialog.getInstance(this, alertTitle, message, code, okText, false).show(fragmentManager!!, "dialog")
    }

    /**
     * Called by the info dialog when OK is pressed. Any code other than the one set in saveNew is
     * ignored.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "1011" -> {
                StorageUtils.deleteSignature(SharePreferenceUtil.getPrefLoginCredentials(activity as Context)!!.userName)
                mCallback?.manageSignatureFragmentCallBack()
            }
        }
    }

    /**
     * Container Activity must implement this interface
     */
    interface ManageSignatureFragmentInterface {
        fun manageSignatureFragmentCallBack()
    }

    companion object {
        /**
         * Takes no arguments; everything the screen shows comes from stored preferences and
         * storage when the view is created.
         */
        fun newInstance(): ManageSignatureFragment {
            return ManageSignatureFragment()
        }
    }
}
