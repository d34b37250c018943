/*
 * Shows one medication authorization for one child and lets a parent sign it. The screen reads the
 * medication and child from the launching intent, fills a header, then loads the details through
 * an access-token call. The access-token result is shared by two flows, and `apiCallFlag` picks
 * which one runs: loading the details, or submitting the signature. Loading fills four collapsible
 * sections and then a signature area. Submitting sends the signature and then a notification that
 * reuses the same queue ID. A progress dialog opened before each token request usually stays up
 * until the session-close call reports back.
 */
package com.landevio.view.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.kotlinpermissions.KotlinPermissions
import com.landevio.R
import com.landevio.adapter.MedicationAdministrationLogAdapter
import com.landevio.injections.LoginInjection
import com.landevio.injections.MedicationInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.manager.StorageUtils
import com.landevio.model.ChildListDao
import com.landevio.model.MedicationData
import com.landevio.model.MedicationDetailsData
import com.landevio.model.MedicationDetailsFieldData
import com.landevio.model.MedicationDetailsRequest
import com.landevio.model.MedicationDetailsRequestData
import com.landevio.model.MedicationPendingUpdateData
import com.landevio.model.MedicationPendingUpdateRequest
import com.landevio.model.MedicationPortalData
import com.landevio.model.SignatureSubmitNotificationFieldData
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SubmitMedicationFieldData
import com.landevio.model.SubmitMedicationRequest
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.util.SingleMediaScanner
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.SignaturePopUpDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.LoginViewModel
import com.landevio.view_model.MedicationViewModel

import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.android.synthetic.main.activity_medication_details.*

import org.json.JSONObject

/**
 * Besides handling clicks, the activity is the listener for every popup it opens; retry, cancel,
 * OK and Yes callbacks are routed back by the numeric or string code given when each dialog is
 * shown.
 */
class MedicationDetailsActivity : BaseActivity(), View.OnClickListener,
    ErrorPopUpDialog.ErrorPopListener, NetworkPopUpDialog.NetworkFailListener,
    SignaturePopUpDialog.SignaturePopupListener,
    InfoPopUpDialog.InfoDialogListener, YesNoPopUpDialog.WarningDialogListener {

    /**
     * Supplies the access-token and close-session calls that wrap every medication request made
     * here.
     */
    private lateinit var mUserViewModel: LoginViewModel
    private lateinit var mMedicationViewModel: MedicationViewModel

    /**
     * Comes from the intent and supplies the header values and the ID for the details request.
     */
    private var selectedMedicationData: MedicationData? = null
    /**
     * Assigned only when a details request succeeds; the signature, pending-update and submission
     * code all read it, so none of them may run before that response arrives.
     */
    private lateinit var selectedMedicationDetailsData: MedicationDetailsFieldData
    private lateinit var selectedChildList: ChildListDao
    /**
     * Progress dialog for the current request; it is replaced on each new request and dismissed by
     * the failure observers and the close-session observers.
     */
    private var mDialog: Dialog? = null
    /**
     * Set by the first non-empty section so that only that section opens expanded; the others
     * start collapsed.
     */
    var isExpand = false
    /**
     * 0 sends the next successful access token to the details request, 1 sends it to the signature
     * submission; it must be set before `callAccessTokenApi` is called.
     */
    var apiCallFlag = 0

    /**
     * Filled from the stored signature file just before submission; `callSubmitMedicationAPIs`
     * reads it.
     */
    private lateinit var signatureBase64String: String
    /**
     * Built by `submitMedicationSignatureRequest` and read again when the follow-up notification
     * request is built, so that both requests carry the same JSON and queue ID.
     */
    private lateinit var submitMedicationRequest: SubmitMedicationRequest

    /**
     * Order matters: the intent data must be read before `setViewData` uses it, and the observers
     * must be registered before the first token request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medication_details)
        getIntentData()
        setUpViewModel()
        registerClickEvent()
        setViewData()
        callMedicationDetailsAPI()
    }

    private fun setViewData() {
        tv_header_title.text = resources.getString(R.string.str_dashboard_medication)
        tv_header_subtitle.text = AppUtil.checkStringEmpty(selectedChildList.firstName)
        tv_medication_detail_name.text =
            AppUtil.checkStringEmpty(selectedMedicationData?.fieldData?.medication)
        tv_medication_detail_date.text =
            AppUtil.checkStringEmpty(
                DateUtils.parseDate(
                    selectedMedicationData?.fieldData?.startDate,
                    DateUtils.dateFormatMMbddbyyyy,
                    DateUtils.dateFormatMMMsddsyyyy
                )
            )

        /*
        1 - Completed
        0 (or null) - Not Completed
        */

        setMedicationStatus(selectedMedicationData?.fieldData?.complete)
    }

    /**
     * Only the exact string "1" counts as completed and is shown in green; "0", any other value,
     * null and empty strings all show as incomplete in red.
     */
    private fun setMedicationStatus(complete: String?) {
        if (!AppUtil.isStringEmpty(complete)) {
            if (complete == "1") {
                tv_medication_status.text = getString(R.string.str_completed)
                tv_medication_status.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.color_green
                    )
                )
            } else {
                tv_medication_status.text = getString(R.string.str_incompleted)
                tv_medication_status.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.color_red
                    )
                )
            }
        } else {
            tv_medication_status.text = getString(R.string.str_incompleted)
            tv_medication_status.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.color_red
                )
            )
        }
    }

    /**
     * Starts the load flow by setting flag 0 and requesting a token; with no network it shows a
     * dialog with code 1024, whose retry and cancel callbacks reload the details or close the
     * screen.
     */
    private fun callMedicationDetailsAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 0
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            val string = resources.getString(R.string.str_network_fail)
            networkPopDialog(string, 1024, true)
        }
    }

    /**
     * Both view models are scoped to this activity, and the observers are attached right after
     * they are created.
     */
    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(
            this, LoginInjection.provideViewModelFactory()
        ).get(LoginViewModel::class.java)
        mMedicationViewModel = ViewModelProvider(
            this, MedicationInjection.provideViewModelFactory()
        ).get(MedicationViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // On success with message code 0, the token is used by the request that `apiCallFlag`
        // selects. A null response or a nonzero code falls through to the code below.
        mUserViewModel.accessTokenResponse.observe(this, Observer {
            if (it.response != null) {
                if (it.messages!![0].code == 0) {
                    when (apiCallFlag) {
                        0 -> {
                            mMedicationViewModel.callMedicationDetailsApi(
                                this,
                                medicationDetailsRequest()
                            )
                            return@Observer
                        }
                        1 -> {
                            mMedicationViewModel.callSubmitMedicationSignatureApi(
                                this,
                                submitMedicationSignatureRequest()
                            )
                            return@Observer
                        }
                        else -> return@Observer
                    }
                }
            }

            // Closes the session and shows the server's first message as an error; this also
            // covers an `apiCallFlag` value other than 0 or 1.
            mUserViewModel.callCloseSessionAPI(this)
            showErrorPopDialog(
                it.messages!![0].message!!, getString(R.string.str_error), ""
            )
        })

        // The failure value is an error code string that `errorMessageHandling` turns into a
        // dialog.
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            if (mDialog != null) {
                mDialog?.dismiss()
            }
        })

        // On success, stores the first record's field data, renders every section, and then
        // decides how the signature area should look.
        mMedicationViewModel.medicationDetailsSuccessResponse()
            .observe(this, Observer {
                if (it.response != null) {
                    if (it.messages!![0].code == 0) {
                        selectedMedicationDetailsData = it.response?.data?.get(0)?.fieldData!!
                        handleMedicationDetailsResponse(it.response?.data?.get(0))

                        // Example: a record with complete "1" gets its saved signature shown and
                        // the session closed. Any other value first asks whether a signature
                        // update is already pending.
                        if(selectedMedicationDetailsData.complete == "1") {
                            setSignature(false)
                            mUserViewModel.callCloseSessionAPI(this)
                        } else {
                            callCheckMedicationPendingUpdateAPI()
                        }
                        return@Observer
                    }
                }

                showErrorPopDialog(
                    it.messages!![0].message!!,
                    getString(R.string.str_error), ""
                )
                mUserViewModel.callCloseSessionAPI(this)
            })

        mMedicationViewModel.medicationDetailsFailedResponse()
            .observe(this, Observer {
                mUserViewModel.callCloseSessionAPI(this)
                errorMessageHandling(it)
                if (mDialog != null) {
                    mDialog?.dismiss()
                }
            })

        // Code 0 means an update is pending, so the pending panel replaces the signature area;
        // with any other code the signature area is left unchanged. The session is closed in both
        // cases.
        mMedicationViewModel.medicationPendingUpdateSuccessResponse().observe(this, Observer {
            if(it.messages!![0].code == 0) {
                setSignature(true)
            }
            mUserViewModel.callCloseSessionAPI(this)
        })

        // If the pending check fails, the normal signature area is shown instead.
        mMedicationViewModel.medicationPendingUpdateFailedResponse().observe(this, Observer {
            setSignature(false)
            mUserViewModel.callCloseSessionAPI(this)
            if (mDialog != null) {
                mDialog?.dismiss()
            }
        })

        // A successful submission is followed by the notification request, which keeps the session
        // open until that request finishes.
        mMedicationViewModel.medicationSubmissionSuccessResponse()
            .observe(this, Observer {
                if (it.messages!![0].code == 0) {
                    mMedicationViewModel.callSubmitMedicationPendingMobileUpdateApi(this,
                        submitMedicationPendingMobileUpdateRequest())
                } else {
                    // On rejection, the captured signature image is hidden and the tap-to-sign
                    // area is shown again, so the parent can retry.
                    mUserViewModel.callCloseSessionAPI(this)
                    iv_signature.visibility = View.GONE
                    rl_signature.visibility = View.VISIBLE
                    showErrorPopDialog(
                        it.messages!![0].message!!,
                        getString(R.string.str_error), ""
                    )
                }
            })

        mMedicationViewModel.medicationSubmissionFailedResponse()
            .observe(this, Observer {
                mUserViewModel.callCloseSessionAPI(this)
                errorMessageHandling(it)
                if (mDialog != null) {
                    mDialog?.dismiss()
                }
            })

        // Only code 0 finishes the screen and reports RESULT_OK to the caller; the session is
        // closed whatever the code.
        mMedicationViewModel.submitMedicationPendingMobileUpdateSuccessResponse().observe( this, Observer {
            if (it.messages!![0].code == 0) {
                if (mDialog != null) {
                    mDialog?.dismiss()
                }
                Toast.makeText(this, "Medication signature submitted", Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                handleFinishActivity()
            }
            mUserViewModel.callCloseSessionAPI(this)
        })

        mMedicationViewModel.submitMedicationPendingMobileUpdateFailedResponse().observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            if (mDialog != null) {
                mDialog?.dismiss()
            }
        })

        // Dismissing the progress dialog here keeps it up for the whole chain of calls, which
        // always ends with a close-session call.
        mUserViewModel.closeSessionResponse.observe(this, Observer {
            if (mDialog != null) {
                mDialog?.dismiss()
            }
        })

        mUserViewModel.closeSessionFail.observe(this, Observer {
            if (mDialog != null) {
                mDialog?.dismiss()
            }
        })
    }

    /**
     * Builds the notification for a submitted signature. It copies the JSON and queue ID from the
     * stored submission request, so it must be built after `submitMedicationSignatureRequest`.
     */
    private fun submitMedicationPendingMobileUpdateRequest(): SignatureSubmittedNotificationRequest {
        val request = SignatureSubmittedNotificationRequest()
        val fieldData = SignatureSubmitNotificationFieldData()
        fieldData.jsonData = submitMedicationRequest.fieldData?.jsonData
        fieldData.dataQueueID = submitMedicationRequest.fieldData?.dataQueueID
        fieldData.targetTableID = selectedMedicationDetailsData.childMedAuthorizationID
        fieldData.targetTableName = "childMedAuthorizationContainerConnector"
        request.fieldData = fieldData
        return request
    }

    /**
     * Asks about pending updates for this single authorization, sent as a one-element query array.
     */
    private fun checkMedicationPendingUpdateRequest(): MedicationPendingUpdateRequest {
        val request = MedicationPendingUpdateRequest()
        val arrayList: ArrayList<MedicationPendingUpdateData> = arrayListOf()
        val data = MedicationPendingUpdateData()
        data.targetTableID = selectedMedicationDetailsData.childMedAuthorizationID
        data.targetTableName = "childMedAuthorizationContainerConnector"
        arrayList.add(data)
        request.queryArray = arrayList
        return request
    }

    private fun callCheckMedicationPendingUpdateAPI() {
        mMedicationViewModel.callCheckMedicationPendingUpdateApi(this, checkMedicationPendingUpdateRequest())
    }

    /**
     * Builds the JSON `{"childMedAuthorizationContainerConnector": {<containerID>:
     * {"parentSignatureBase64": <signature>}}}` and attaches a new uppercase random UUID as the
     * queue ID.
     */
    private fun submitMedicationSignatureRequest(): SubmitMedicationRequest {
        val key1 = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        val key2 : String? = selectedMedicationDetailsData.childMedAuthorizationContainerID
        val mapParent: Map<String?, Map<String?, String?>> = mapOf(key2 to mapOf("parentSignatureBase64" to signatureBase64String))
        val mapChild: Map<String, Map<String?, Map<String?, String?>>> = mapOf("childMedAuthorizationContainerConnector" to mapParent)

        // Kept in a field and not only returned, because the notification request reads it later.
        submitMedicationRequest = SubmitMedicationRequest()
        val data = SubmitMedicationFieldData()
        data.jsonData = JSONObject(mapChild).toString()
        data.dataQueueID = key1
        submitMedicationRequest.fieldData = data
        return submitMedicationRequest
    }

    /**
     * The four section setters run first because `setRecordNotFound` decides from the visibility
     * they leave behind. Their order also decides which section `isExpand` opens: the picture,
     * then the dates, then the instructions, then the log.
     */
    private fun handleMedicationDetailsResponse(data: MedicationDetailsData?) {
        setMedicationPicture(data?.fieldData)
        setStartEndExpiryDate(data?.fieldData)
        setAdministrationInstruction(data?.fieldData?.administrationInstruction)
        setAdministrationLog(data?.portalData?.administrationLog)
        setRecordNotFound()
    }

    /**
     * If no section title is visible, the "not found" text is shown and the bottom signature area
     * is hidden.
     */
    private fun setRecordNotFound() {
        if (ll_pictureOfMedicationTitle_parent.visibility == View.VISIBLE ||
            ll_startEndExpiryMedicationDateTitle_parent.visibility == View.VISIBLE ||
            ll_administrationInstructionTitle_parent.visibility == View.VISIBLE ||
            ll_administrationLogTitle_parent.visibility == View.VISIBLE) {
            tv_not_found.visibility = View.GONE
        } else {
            tv_not_found.visibility = View.VISIBLE
            ll_bottom.visibility = View.GONE
        }
    }

    /**
     * true shows the pending-update panel in place of the signature area. false shows the saved
     * signature if there is one, or the tap-to-sign area.
     */
    private fun setSignature(isHideBottomView: Boolean) {
        if(isHideBottomView) {
            ll_empty_signature.visibility = View.GONE
            ll_update_pending.visibility = View.VISIBLE
            ll_bottom.visibility = View.VISIBLE
        } else {
            ll_empty_signature.visibility = View.VISIBLE
            ll_update_pending.visibility = View.GONE
            ll_bottom.visibility = View.VISIBLE
            // The saved signature is Base64 image data. Flag 0 matches Base64.DEFAULT.
            if (!AppUtil.isStringEmpty(selectedMedicationDetailsData.parentSignaturePicture)) {
                try {
                    iv_signature.visibility = View.VISIBLE
                    rl_signature.visibility = View.GONE
                    val decodedByte = Base64.decode(selectedMedicationDetailsData.parentSignaturePicture, 0)
                    val bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
                    // `decodeByteArray` returns null for bytes that are not an image. That case
                    // and a decoding exception both hide the whole signature area.
                    if (bitmap != null) {
                        iv_signature.setImageBitmap(bitmap)
                    } else {
                        ll_empty_signature.visibility = View.GONE
                        ll_bottom.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    ll_empty_signature.visibility = View.GONE
                    ll_bottom.visibility = View.GONE
                }
            } else {
                // A completed record with no saved signature has nothing to show or sign, so the
                // area is hidden; an incomplete one offers the tap-to-sign area.
                if(selectedMedicationDetailsData.complete == "1") {
                    ll_empty_signature.visibility = View.GONE
                    ll_bottom.visibility = View.GONE
                } else {
                    iv_signature.visibility = View.GONE
                    rl_signature.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows the picture only when the field is non-empty and passes `isDecodedBase64`; otherwise
     * the section is hidden.
     */
    private fun setMedicationPicture(fieldData: MedicationDetailsFieldData?) {
        if (!AppUtil.isStringEmpty(fieldData?.medicationPicture)) {

            if (!isExpand) {
                isExpand = true
                ll_pictureOfMedication.visibility = View.VISIBLE
                iv_pictureOfMedication_toggle.setImageResource(R.drawable.ic_minus)
            }

            if (AppUtil.isDecodedBase64(fieldData?.medicationPicture!!)) {
                // Errors while saving the file and running the media scan are ignored, so the
                // on-screen picture is still attempted.
                try {
                    val file: File = AppUtil.saveImage(fieldData, false)!!
                    SingleMediaScanner(this, file)
                } catch (e: Exception) {
                }

                // Glide loads the decoded bytes directly; if decoding throws, only this section is
                // hidden.
                try {
                    val decodedString = Base64.decode(fieldData?.medicationPicture, Base64.DEFAULT)
                    Glide.with(this).load(decodedString).into(iv_picture)
                    ll_pictureOfMedicationTitle_parent.visibility = View.VISIBLE
                } catch (e: Exception) {
                    ll_pictureOfMedicationTitle_parent.visibility = View.GONE
                }
            } else {
                ll_pictureOfMedicationTitle_parent.visibility = View.GONE
            }
        } else {
            ll_pictureOfMedicationTitle_parent.visibility = View.GONE
        }
    }

    /**
     * Hides each empty date row on its own. Each non-empty date is converted between the two
     * `DateUtils` formats for display.
     */
    private fun setStartEndExpiryDate(fieldData: MedicationDetailsFieldData?) {
        if (!AppUtil.isStringEmpty(fieldData?.startDate)) {
            tv_medicationDetails_startDate.text = DateUtils.parseDate(
                fieldData?.startDate,
                DateUtils.dateFormatMMbddbyyyy,
                DateUtils.dateFormatMMMsddsyyyy
            )
        } else {
            ll_startDate.visibility = View.GONE
        }

        if (!AppUtil.isStringEmpty(fieldData?.endDate)) {
            tv_medicationDetails_endDate.text = DateUtils.parseDate(
                fieldData?.endDate,
                DateUtils.dateFormatMMbddbyyyy,
                DateUtils.dateFormatMMMsddsyyyy
            )
        } else {
            ll_endDate.visibility = View.GONE
        }

        if (!AppUtil.isStringEmpty(fieldData?.expiryDate)) {
            tv_medicationDetails_expiryDate.text = DateUtils.parseDate(
                fieldData?.expiryDate,
                DateUtils.dateFormatMMbddbyyyy,
                DateUtils.dateFormatMMMsddsyyyy
            )
        } else {
            ll_expiryDate.visibility = View.GONE
        }

        // The whole dates section is hidden only when all three dates are empty. Example: only an
        // expiry date present keeps the section with one row.
        if (AppUtil.isStringEmpty(fieldData?.startDate)
            && AppUtil.isStringEmpty(fieldData?.endDate)
            && AppUtil.isStringEmpty(fieldData?.expiryDate)
        ) {
            ll_startEndExpiryMedicationDateTitle_parent.visibility = View.GONE
        } else {

            if (!isExpand) {
                isExpand = true
                ll_startEndExpiryMedicationDate.visibility = View.VISIBLE
                iv_startEndExpiryMedicationDate_toggle.setImageResource(R.drawable.ic_minus)
            }
            ll_startEndExpiryMedicationDateTitle_parent.visibility = View.VISIBLE
        }
    }

    /**
     * The instruction text is passed through `stringOnNewLine` before display; a null or empty
     * value hides the section.
     */
    private fun setAdministrationInstruction(administrationInstruction: String?) {
        if (!AppUtil.isStringEmpty(administrationInstruction)) {
            tv_administrationInstruction.text =
                AppUtil.stringOnNewLine(administrationInstruction!!)

            if (!isExpand) {
                isExpand = true
                ll_administrationInstruction.visibility = View.VISIBLE
                iv_administrationInstruction_toggle.setImageResource(R.drawable.ic_minus)
            }

            ll_administrationInstructionTitle_parent.visibility = View.VISIBLE
        } else {
            ll_administrationInstructionTitle_parent.visibility = View.GONE
        }
    }

    /**
     * Fills the administration log with the entries sorted by `sortMedicationList`; a null or
     * empty list hides the section.
     */
    private fun setAdministrationLog(administrationLogArrayList: ArrayList<MedicationPortalData>?) {
        if (!AppUtil.isCollectionEmpty(administrationLogArrayList)) {

            if (!isExpand) {
                isExpand = true
                ll_administrationLog.visibility = View.VISIBLE
                iv_administrationLog_toggle.setImageResource(R.drawable.ic_minus)
            }

            val adapter =
                MedicationAdministrationLogAdapter(sortMedicationList(administrationLogArrayList!!))
            val customLayoutManager = CustomGridLayoutManager(this)
            // Scrolling is turned off on the list's own layout manager.
            customLayoutManager.setScrollEnabled(false)
            rv_administrationLog.layoutManager = customLayoutManager
            rv_administrationLog.adapter = adapter
            ll_administrationLogTitle_parent.visibility = View.VISIBLE
        } else {
            ll_administrationLogTitle_parent.visibility = View.GONE
        }
    }

    /**
     * The order comes entirely from the given comparator. `sortedWith` returns a new list and is
     * stable, so entries that compare equal keep the server's order.
     */
    private fun sortMedicationList(data: List<MedicationPortalData>): List<MedicationPortalData> {
        return data.sortedWith(MedicationDetailsActivitySortMedicationListInlinedSortedByDescendingClosure<MedicationPortalData>())
    }

    /**
     * Queries by the selected item's `childMedAuthorizationID`, passed through `checkStringEmpty`,
     * as a single-element query array.
     */
    private fun medicationDetailsRequest(): MedicationDetailsRequest {
        val request = MedicationDetailsRequest()
        val data = MedicationDetailsRequestData()
        data.childMedAuthorizationID = AppUtil.checkStringEmpty(selectedMedicationData?.fieldData?.childMedAuthorizationID)
        val list = ArrayList<MedicationDetailsRequestData>()
        list.add(data)

        request.queryArray = list
        return request
    }

    /**
     * The launching intent must carry both serializable extras; the non-null casts throw if either
     * one is missing or of another type.
     */
    private fun getIntentData() {
        selectedMedicationData =
            intent.getSerializableExtra("Selected_Medication_Data") as MedicationData
        selectedChildList =
            intent.getSerializableExtra("Selected_Child_Info") as ChildListDao
    }

    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        ll_pictureOfMedicationTitle.setOnClickListener(this)
        ll_startEndExpiryMedicationDateTitle.setOnClickListener(this)
        ll_administrationInstructionTitle.setOnClickListener(this)
        ll_administrationLogTitle.setOnClickListener(this)
        rl_signature.setOnClickListener(this)
        iv_download.setOnClickListener(this)
    }

    /**
     * Routes each registered view to its handler; any other ID is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_pictureOfMedicationTitle -> {
                handlePictureOfMedicationToggle()
            }
            R.id.ll_startEndExpiryMedicationDateTitle -> {
                handleStartEndExpiryMedicationDateToggle()
            }
            R.id.ll_administrationInstructionTitle -> {
                handleAdministrationInstruction()
            }
            R.id.ll_administrationLogTitle -> {
                handleAdministrationLog()
            }
            R.id.rl_signature -> {
                handleSignatureDialog()
            }
            R.id.iv_download -> {
                handleDownloadSingleImage()
            }
        }
    }

    /**
     * The dialog calls back into `handleCaptureSignatureFromDialog`.
     */
    private fun handleSignatureDialog() {
        val dialog = SignaturePopUpDialog().getInstance(this)
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Each toggle flips its body's visibility and switches the icon between plus and minus to
     * match.
     */
    private fun handlePictureOfMedicationToggle() {
        if (ll_pictureOfMedication.visibility == View.VISIBLE) {
            ll_pictureOfMedication.visibility = View.GONE
            iv_pictureOfMedication_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_pictureOfMedication.visibility = View.VISIBLE
            iv_pictureOfMedication_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleStartEndExpiryMedicationDateToggle() {
        if (ll_startEndExpiryMedicationDate.visibility == View.VISIBLE) {
            ll_startEndExpiryMedicationDate.visibility = View.GONE
            iv_startEndExpiryMedicationDate_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_startEndExpiryMedicationDate.visibility = View.VISIBLE
            iv_startEndExpiryMedicationDate_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleAdministrationInstruction() {
        if (ll_administrationInstruction.visibility == View.VISIBLE) {
            ll_administrationInstruction.visibility = View.GONE
            iv_administrationInstruction_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_administrationInstruction.visibility = View.VISIBLE
            iv_administrationInstruction_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleAdministrationLog() {
        if (ll_administrationLog.visibility == View.VISIBLE) {
            ll_administrationLog.visibility = View.GONE
            iv_administrationLog_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_administrationLog.visibility = View.VISIBLE
            iv_administrationLog_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * The same code string is passed to `getInstance`; the callback `handleErrorPopOk` ignores it.
     */
    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorPopUpDialog = ErrorPopUpDialog().getInstance(this, title, message, code)
        errorPopUpDialog.show(this.supportFragmentManager, "dialog")
    }

    /**
     * "952" shows an info dialog whose OK closes the screen. "212" shows one whose OK opens
     * sign-in. "110" and every other value show the server-timeout dialog with code 1016, whose
     * retry reloads the details.
     */
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "110" -> {
                val string = getString(R.string.str_server_timeout)
                networkPopDialog(string, 1016, true)
            }
            "952" -> {
                val string = getString(R.string.str_error)
                val string1 = getString(R.string.str_something_went_wrong)
                val string2 = getString(R.string.str_okay)
                infoPopDialog(string, string1, string2, "952")
            }
            "212" -> {
                val string = getString(R.string.str_alert)
                val string1 = getString(R.string.str_invalid_user_pwd)
                val string2 = getString(R.string.str_signIn)
                infoPopDialog(string, string1, string2, "212")
            }
            else -> {
                val string = getString(R.string.str_server_timeout)
                networkPopDialog(string, 1016, true)
            }
        }
    }

    /**
     * The numeric code returns through `tryAgain` or `cancel`, so the action that failed can be
     * repeated or abandoned.
     */
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog().getInstance(
            this, resources.getString(R.string.str_network_error), message, code, flag
        )
        networkPopUpDialog.show(this.supportFragmentManager, "dialog")
    }

    /**
     * Each code re-runs the action that raised its dialog: 1016 and 1024 reload, 1033 retries the
     * download, 1038 resubmits and 1045 reads the signature again.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                callMedicationDetailsAPI()
            }
            1024 -> {
                callMedicationDetailsAPI()
            }
            1033 -> {
                handleDownloadSingleImage()
            }
            1038 -> {
                callSubmitMedicationAPIs()
            }
            1045 -> {
                handleCaptureSignatureFromDialog()
            }
        }
    }

    /**
     * Only the load failures close the screen on cancel; the other codes just leave the dialog.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
            1024 -> {
                handleFinishActivity()
            }
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val dialog =
            InfoPopUpDialog().getInstance(this, title, message, code, strOk, true)
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * "212" opens sign-in and "952" finishes; any other code does nothing.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> {
                openSignInPage()
            }
            "952" -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Needs a network before reading the stored signature; otherwise it shows a dialog with code
     * 1045, whose retry repeats this step.
     */
    override fun handleCaptureSignatureFromDialog() {
        if (AppUtil.isNetworkConnected(this)) {
            setParentCaptureSignature()
        } else {
            val string = resources.getString(R.string.str_network_fail)
            networkPopDialog(string, 1045, true)
        }
    }

    /**
     * Looks up the signature saved under the signed-in user's name; if none exists, the
     * tap-to-sign area stays visible.
     */
    private fun setParentCaptureSignature() {
        if (StorageUtils.signatureExist(
                SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName
            )
        ) {
            // The stored bitmap is copied as a mutable ARGB_8888 bitmap before it is shown.
            val bitmap = StorageUtils.getSignature(
                SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName
            )?.copy(Bitmap.Config.ARGB_8888, true)
            iv_signature.visibility = View.VISIBLE
            rl_signature.visibility = View.GONE
            iv_signature.setImageBitmap(bitmap)
            tv_signature_date.text = DateUtils.getFormatDateMedicationSignature(Date().time)
            // The Base64 string is read from the signature file, not from the displayed bitmap.
            signatureBase64String =
                AppUtil.getBase64FromImage(
                    StorageUtils.getSignatureFile(
                        SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName
                    )!!
                )
            // Signing goes straight on to submission; there is no separate confirm step.
            callSubmitMedicationAPIs()
        } else {
            iv_signature.visibility = View.GONE
            rl_signature.visibility = View.VISIBLE
        }
    }

    /**
     * Needs both a network and a non-empty signature string. With no network it shows a dialog
     * with code 1038, whose retry calls this method again.
     */
    private fun callSubmitMedicationAPIs() {
        if (AppUtil.isNetworkConnected(this)) {
            if (!AppUtil.isStringEmpty(signatureBase64String)) {
                // Flag 1 sends the next token result to the signature submission instead of the
                // details request.
                apiCallFlag = 1
                mDialog = AppUtil.showProgressDialog(this)
                mUserViewModel.callAccessTokenApi(this)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.str_invalide_image),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val string = resources.getString(R.string.str_network_fail)
            networkPopDialog(string, 1038, true)
        }
    }

    /**
     * A network is checked before the storage permission is requested; code 1033 lets the parent
     * retry from the dialog.
     */
    private fun handleDownloadSingleImage() {
        if (AppUtil.isNetworkConnected(this)) {
            checkStoragePermission()
        } else {
            val string = resources.getString(R.string.str_network_fail)
            networkPopDialog(string, 1033, true)
        }
    }

    /**
     * Accepting the permission asks for confirmation before saving. Permanent denial is stored in
     * preferences and reported with error code "103".
     */
    private fun checkStoragePermission() {
        KotlinPermissions.with(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onAccepted { _ ->
                val string = getString(R.string.str_selected_picture_alert)
                yesNoPopDialog(string)
            }
            .onDenied(StoragePermissionDeniedCallback)
            .onForeverDenied { _ ->
                SharePreferenceUtil.setPrefStoragePermissionDenyForever(
                    this,
                    true
                )
                val string = getString(R.string.str_permission_storage_forever_denied)
                val string1 = getString(R.string.str_error)
                showErrorPopDialog(string, string1, "103")
            }
            .ask()
    }

    /**
     * The code is empty and `handleYesClick` ignores it, so this confirmation is used only for the
     * download.
     */
    private fun yesNoPopDialog(message: String) {
        val dialog =
            YesNoPopUpDialog().getInstance(
                this,
                getString(R.string.str_alert),
                message,
                getString(R.string.str_yes),
                getString(R.string.str_no),
                false,
                ""
            )
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Saves the medication picture with the flag set to true and runs a media scan on the file.
     */
    override fun handleYesClick(code: String) {
        mDialog = AppUtil.showProgressDialog(this)
        val file: File = AppUtil.saveImage(selectedMedicationDetailsData, true)!!
        SingleMediaScanner(this, file)
        // The progress dialog and "downloaded" toast are shown on a fixed 2000 ms timer, not when
        // the scan finishes.
        Handler(Looper.getMainLooper()).postDelayed({
            mDialog?.dismiss()
            Toast.makeText(this, getString(R.string.str_downloaded), Toast.LENGTH_SHORT).show()
        }, 2000)
    }

    /**
     * Error dialogs need no follow-up action here.
     */
    override fun handleErrorPopOk(code: String) {
    }

    /**
     * Declining the download does nothing further.
     */
    override fun handleNoClick(code: String) {
    }
}
