/*
 * Shows one child authorization's topic, approval status, formatted description, question list and
 * signature, and lets the user sign it with a stored signature image. The flow starts in onCreate.
 * Views are filled from intent extras, and the observers are registered before any API call. Each
 * request then runs as a chain of LiveData callbacks: details, then a pending-update check, or
 * access token, then signature submit, then the submitted notification. The state shared along
 * these chains lives in fields: the loaded field data, the last submit request, the encoded
 * signature and the progress dialog.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.landevio.R
import com.landevio.adapter.AuthorizationQuestionsAdapter
import com.landevio.injections.AuthorizationInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.manager.StorageUtils
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AuthorizationDetailsData
import com.landevio.model.AuthorizationDetailsFieldData
import com.landevio.model.AuthorizationDetailsPortalData
import com.landevio.model.AuthorizationDetailsQueAnsData
import com.landevio.model.AuthorizationDetailsRequest
import com.landevio.model.AuthorizationDetailsRequestData
import com.landevio.model.AuthorizationDetailsResponse
import com.landevio.model.AuthorizationPendingUpdateData
import com.landevio.model.AuthorizationPendingUpdateRequest
import com.landevio.model.CloseSessionResponse
import com.landevio.model.SignatureSubmitNotificationFieldData
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SubmitAuthorizationSignatureFieldData
import com.landevio.model.SubmitAuthorizationSignatureRequest
import com.landevio.model.SubmitAuthorizationSignatureResponse
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.SignaturePopUpDialog
import com.landevio.view_model.AuthorizationViewModel
import com.landevio.view_model.LoginViewModel
import com.landevio.view_model.PushNotificationViewModel

import org.json.JSONObject
import java.util.Locale
import java.util.UUID

/**
 * Implements several popup listener interfaces, so button taps in error, network, info, signature
 * and child-list dialogs come back here as callbacks keyed by the string or int code given when
 * each dialog was shown.
 */
class AuthorizationDetailsActivity : BaseActivity(), View.OnClickListener, ErrorPopUpDialog.ErrorPopListener, NetworkPopUpDialog.NetworkFailListener, InfoPopUpDialog.InfoDialogListener, SignaturePopUpDialog.SignaturePopupListener, ChildListErrorDialog.ChildListErrorPopListener {

    /**
     * Read from the intent extra selected_authorization_id and sent as the only query value of the
     * details request.
     */
    private var selectedChildAuthorizationID: String? = ""
    private var selectedChildName: String? = ""
    /**
     * Internal, like isNotification, mDialog and the Int overload of setSignature, so code
     * elsewhere in the module that receives this activity can read or call it.
     */
    internal var selectedChildId: Int = 0
    private var notificationRecordId: String? = ""
    /**
     * Chooses the start path: true fetches an access token through checkChildAccessAPIs instead of
     * loading details directly, and it also changes which signature layout is shown after a
     * successful or failed pending-update check.
     */
    internal var isNotification: Boolean = false
    /**
     * Shared by setDescriptionTab and setQuestionsTab. Only the first section with content is
     * auto-expanded on load. Once true it is never cleared in this class, so a later reload leaves
     * expansion as the user toggled it.
     */
    var isExpand: Boolean = false
    internal lateinit var mUserViewModel: LoginViewModel
    internal lateinit var mAuthorizationViewModel: AuthorizationViewModel
    private lateinit var mPushNotificationViewModel: PushNotificationViewModel
    /**
     * The one progress dialog for whichever request chain is running. Each chain's final success
     * or failure observer dismisses it, and a new chain overwrites the reference.
     */
    internal var mDialog: Dialog? = null
    /**
     * Assigned only in the details success observer. The pending-update request, signature submit
     * request, notification request and signature display all read it, so they must not run before
     * details have loaded.
     */
    private lateinit var selectedAuthorizationDetailsData: AuthorizationDetailsFieldData
    /**
     * Written each time submitAuthorizationSignatureRequest() builds a request.
     * signatureSubmitNotificationRequest later copies its jsonData and dataQueueID, so the
     * notification reuses the payload and queue id of the submit that just succeeded.
     */
    private lateinit var submitAuthorizationSignatureRequest: SubmitAuthorizationSignatureRequest
    // 1 = access token requested for submitting the signature
    var apiCallFlag: Int = 0
    /**
     * Set only in setParentCaptureSignature just before submitSignatureAPIs runs. Reading it
     * before that first assignment throws because the property is lateinit.
     */
    private lateinit var signatureBase64String: String

    /**
     * The order matters: the intent extras must be read before setViewData shows the child name
     * and before the first request uses the authorization id, and the observers must exist before
     * handleAuthorizationDetailsAPIs fires a request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization_details)
        getIntentData()
        setUpViewModel()
        registerEvents()
        setViewData()
        handleAuthorizationDetailsAPIs()
    }

    /**
     * Missing string extras leave the fields null, a missing child id becomes 0, and a missing
     * is_notification flag becomes false.
     */
    private fun getIntentData() {
        selectedChildAuthorizationID = intent.getStringExtra("selected_authorization_id")
        selectedChildName = intent.getStringExtra("Selected_Child_Name")
        selectedChildId = intent.getIntExtra("Selected_Child_Id", 0)
        notificationRecordId = intent.getStringExtra("push_notification_record_id")
        isNotification = intent.getBooleanExtra("is_notification", false)
    }

    /**
     * Each view model is obtained through ViewModelProvider scoped to this activity, so a
     * configuration change gets back the same instances and their LiveData.
     */
    private fun setUpViewModel() {
        var factory: ViewModelProvider.Factory = LoginInjection.provideViewModelFactory()
        mUserViewModel = ViewModelProvider(this, factory).get(LoginViewModel::class.java)

        factory = AuthorizationInjection.provideViewModelFactory()
        mAuthorizationViewModel = ViewModelProvider(this, factory).get(AuthorizationViewModel::class.java)

        // PushNotificationViewModel is built by the framework's application factory, so it
        // receives the Application rather than using an injection factory like the other two.
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        mPushNotificationViewModel = ViewModelProvider(this, factory).get(PushNotificationViewModel::class.java)

        // Observers are attached here, right after all three view models exist, because
        // setUpObserver dereferences each one.
        setUpObserver()
    }

    /**
     * Registers one observer per success and failure LiveData. All are bound to this activity's
     * lifecycle, so callbacks stop when it is destroyed and the latest value is redelivered when
     * it is active again.
     */
    private fun setUpObserver() {
        mUserViewModel.accessTokenResponse.observe(this, object : Observer<AccessTokenResponse> {
            override fun onChanged(it: AccessTokenResponse?) {
                if (it?.response != null) {
                    if (it?.messages!![0].code == 0) {
                        // The token response is shared, so apiCallFlag tells what the token was
                        // for. Only 1, set by submitSignatureAPIs, continues the chain by building
                        // a fresh submit request. Other values just consume the token.
                        when (apiCallFlag) {
                            1 -> {
                                mAuthorizationViewModel.callSubmitAuthorizationSignatureApi(this@AuthorizationDetailsActivity, submitAuthorizationSignatureRequest())
                            }
                        }
                    } else {
                        showErrorPopDialog(it?.messages!![0].message!!, getString(R.string.str_error), "")
                    }
                } else {
                    showErrorPopDialog(it?.messages!![0].message!!, getString(R.string.str_error), "")
                }
            }
        })

        // A token failure goes through errorMessageHandling, which maps the failure string to a
        // popup, and then the progress dialog is closed.
        mUserViewModel.accessTokenFailed.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                errorMessageHandling(it)
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        // On message code 0 the first data record is stored and rendered. Then either the stored
        // signature is shown directly, which happens only when AppUtil.isDecodedBase64 accepts it
        // and the screen was not opened from a notification, or the pending-update check is
        // started.
        mAuthorizationViewModel.authorizationDetailsResponse.observe(this, object : Observer<AuthorizationDetailsResponse> {
            override fun onChanged(it: AuthorizationDetailsResponse?) {
                if (it?.response != null) {
                    if (it?.messages!![0].code == 0) {
                        // Only index 0 of the returned data is used. The request asks for a single
                        // childAuthorizationID, so one record is expected.
                        selectedAuthorizationDetailsData = it?.response?.data?.get(0)?.fieldData!!
                        handleAuthorizationDetailsResponse(it?.response?.data?.get(0)!!)
                        // If the signature passes this test and this is a notification launch, the
                        // pending-update check still runs, so the notification path always
                        // consults that check before choosing a layout.
                        if (AppUtil.isDecodedBase64(selectedAuthorizationDetailsData.authorizationSignature!!)) {
                            if (isNotification) {
                                checkAuthorizationPendingUpdateAPIs()
                            } else {
                                setSignature(1)
                                if (mDialog != null) {
                                    mDialog!!.dismiss()
                                }
                            }
                        } else {
                            // The progress dialog stays open here. It is closed later by the
                            // pending-update failure observer below, or by whatever handles the
                            // success LiveData.
                            checkAuthorizationPendingUpdateAPIs()
                        }
                    } else {
                        showErrorPopDialog(it?.messages!![0].message!!, resources.getString(R.string.str_error), "")
                        if (mDialog != null) {
                            mDialog!!.dismiss()
                        }
                    }
                } else {
                    showErrorPopDialog(it?.messages!![0].message!!, resources.getString(R.string.str_error), "")
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                }
            }
        })

        mAuthorizationViewModel.authorizationDetailsFailedResponse.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                errorMessageHandling(it)
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        // Success of the pending-update check is handled by a separate observer object that is
        // given this activity.
        mAuthorizationViewModel.checkPendingUpdateResponse.observe(this, AuthorizationPendingUpdateObserver(this))

        // When the pending-update check fails, the screen falls back to a layout instead of an
        // error popup: layout 2, the empty signature area without a date, for notification
        // launches, and layout 1, the stored signature, otherwise.
        mAuthorizationViewModel.checkPendingUpdateFailedResponse.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                if (isNotification) {
                    setSignature(2)
                } else {
                    setSignature(1)
                }
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        mAuthorizationViewModel.authorizationSignatureResponse.observe(this, object : Observer<SubmitAuthorizationSignatureResponse> {
            override fun onChanged(it: SubmitAuthorizationSignatureResponse?) {
                // Code 0 means the signature was stored. The chain then sends the
                // submitted-signature notification, built from the same jsonData and dataQueueID
                // as the submit.
                if (it?.messages!![0].code == 0) {
                    mAuthorizationViewModel.callSignatureSubmittedNotificationApi(this@AuthorizationDetailsActivity, signatureSubmitNotificationRequest())
                } else {
                    // On a rejected submit, the session is closed and the tap-to-sign area is
                    // shown again so the user can retry. The progress dialog is left for the
                    // close-session observers to dismiss.
                    mUserViewModel.callCloseSessionAPI(this@AuthorizationDetailsActivity)
                    findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.VISIBLE
                    showErrorPopDialog(it.messages!![0].message, getString(R.string.str_error), "")
                }
            }
        })

        // A transport-level submit failure also closes the session. Both the error mapping and the
        // dismiss run right away, and the close-session observers later dismiss the same dialog
        // reference again.
        mAuthorizationViewModel.authorizationSignatureFailedResponse.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                mUserViewModel.callCloseSessionAPI(this@AuthorizationDetailsActivity)
                errorMessageHandling(it)
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        // The success of the notification call is handled by a separate observer object that is
        // given this activity.
        mAuthorizationViewModel.signatureSubmitNotificationResponse.observe(this, SignatureSubmittedNotificationObserver(this))

        mAuthorizationViewModel.signatureSubmitNotificationFailedResponse.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                mUserViewModel.callCloseSessionAPI(this@AuthorizationDetailsActivity)
                errorMessageHandling(it)
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        // Close-session success and failure only dismiss the progress dialog. The session close is
        // a side step after a failed signature chain, and its own result does not change the
        // screen.
        mUserViewModel.closeSessionResponse.observe(this, object : Observer<CloseSessionResponse> {
            override fun onChanged(it: CloseSessionResponse?) {
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })

        mUserViewModel.closeSessionFail.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                if (mDialog != null) {
                    mDialog!!.dismiss()
                }
            }
        })
    }


    /**
     * Deletes the push notification record whose id came in the intent, wrapped as a one-item
     * list. Nothing is sent when the id is null or empty.
     */
    fun handleDeleteNotification() {
        if (!AppUtil.isStringEmpty(notificationRecordId)) {
            val list: ArrayList<String> = ArrayList()
            list.add(notificationRecordId!!)
            if (!AppUtil.isCollectionEmpty(list)) {
                mPushNotificationViewModel.deletePushNotification(list)
            }
        }
    }

    /**
     * Must be called only after submitAuthorizationSignatureRequest() has run in the same chain,
     * because it reads that lateinit field.
     */
    private fun signatureSubmitNotificationRequest(): SignatureSubmittedNotificationRequest {
        val signatureSubmittedNotificationRequest = SignatureSubmittedNotificationRequest()
        val signatureSubmitNotificationFieldData = SignatureSubmitNotificationFieldData()
        // Copying jsonData and dataQueueID ties the notification to the exact submit payload, and
        // the target table and id point it at the same authorization.
        signatureSubmitNotificationFieldData.jsonData = submitAuthorizationSignatureRequest.fieldData?.jsonData
        signatureSubmitNotificationFieldData.dataQueueID = submitAuthorizationSignatureRequest.fieldData?.dataQueueID
        signatureSubmitNotificationFieldData.targetTableID = selectedAuthorizationDetailsData.childAuthorizationID
        signatureSubmitNotificationFieldData.targetTableName = "childAuthorizationContainerConnector"
        signatureSubmittedNotificationRequest.fieldData = signatureSubmitNotificationFieldData
        return signatureSubmittedNotificationRequest
    }

    /**
     * Builds a one-entry query naming the loaded childAuthorizationID in the
     * childAuthorizationContainerConnector table. Its result decides whether a signature update is
     * still pending.
     */
    private fun checkMedicationPendingUpdateRequest(): AuthorizationPendingUpdateRequest {
        val actionPendingUpdateRequest = AuthorizationPendingUpdateRequest()
        val queryArray: ArrayList<AuthorizationPendingUpdateData> = ArrayList()
        val authorizationPendingUpdateData = AuthorizationPendingUpdateData()
        authorizationPendingUpdateData.targetTableID = selectedAuthorizationDetailsData.childAuthorizationID
        authorizationPendingUpdateData.targetTableName = "childAuthorizationContainerConnector"
        queryArray.add(authorizationPendingUpdateData)
        actionPendingUpdateRequest.queryArray = queryArray
        return actionPendingUpdateRequest
    }

    private fun checkAuthorizationPendingUpdateAPIs() {
        mAuthorizationViewModel.callCheckAuthorizationPendingUpdateApiNew(this, checkMedicationPendingUpdateRequest())
    }

    /**
     * Builds the nested payload {childAuthorizationConnector: {authId: {authorizationTimestamp}},
     * childAuthorizationContainerConnector: {containerId: {authorizationSignatureBase64,
     * childAuthorizationID}}}. It serialises that with JSONObject, stores it with a new uppercase
     * UUID as dataQueueID, and caches the request in the field of the same name.
     */
    private fun submitAuthorizationSignatureRequest(): SubmitAuthorizationSignatureRequest {
        val value = selectedAuthorizationDetailsData.childAuthorizationContainerID
        val mainResultMap: Map<String, Any>?
        if (!AppUtil.isStringEmpty(value)) {
            mainResultMap = mapOf(
                Pair(
                    "childAuthorizationConnector",
                    mapOf(
                        Pair(
                            selectedAuthorizationDetailsData.childAuthorizationID, mapOf(
                                Pair("authorizationTimestamp", DateUtils.getAuthorizationCurrentDateTime()!!)
                            )
                        ),
                    )
                ),
                Pair(
                    "childAuthorizationContainerConnector",
                    mapOf(
                        Pair(
                            selectedAuthorizationDetailsData.childAuthorizationContainerID,
                            mapOf(
                                Pair("authorizationSignatureBase64", signatureBase64String),
                                Pair("childAuthorizationID", selectedAuthorizationDetailsData.childAuthorizationID!!)
                            )
                        )
                    )
                )
            )
        } else {
            // no container yet, so a new container id is generated
            val id = UUID.randomUUID().toString().uppercase(Locale.ROOT)
            mainResultMap = mapOf(
                Pair(
                    "childAuthorizationConnector",
                    mapOf(
                        Pair(
                            selectedAuthorizationDetailsData.childAuthorizationID!!, mapOf(
                                Pair("authorizationTimestamp", DateUtils.getAuthorizationCurrentDateTime()!!)
                            )
                        ),
                    )
                ),
                Pair(
                    "childAuthorizationContainerConnector",
                    mapOf(
                        Pair(
                            id, mapOf(
                                Pair("authorizationSignatureBase64", signatureBase64String),
                                Pair("childAuthorizationID", selectedAuthorizationDetailsData.childAuthorizationID!!)
                            )
                        )
                    )
                )
            )
        }

        // A separate UUID from the container id. It identifies this queued submit and is reused by
        // the notification request.
        val uuid = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        submitAuthorizationSignatureRequest = SubmitAuthorizationSignatureRequest()
        val submitAuthorizationSignatureFieldData = SubmitAuthorizationSignatureFieldData()
        // JSONObject converts the nested Kotlin maps into nested JSON objects, so jsonData is a
        // JSON string. Example:
        // {"childAuthorizationConnector":{"A1":{"authorizationTimestamp":"…"}},…}.
        submitAuthorizationSignatureFieldData.jsonData = JSONObject(mainResultMap).toString()
        submitAuthorizationSignatureFieldData.dataQueueID = uuid
        submitAuthorizationSignatureRequest.fieldData = submitAuthorizationSignatureFieldData
        return submitAuthorizationSignatureRequest
    }

    /**
     * Boolean form of the layout switch. true gives the same result as setSignature(0), the
     * update-pending panel. false gives the same result as setSignature(1), the stored signature
     * or the tap-to-sign area.
     */
    private fun setSignature(isHideBottomView: Boolean) {
        if (isHideBottomView) {
            findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            // The stored signature is shown only if it is non-empty and decodes to a bitmap. Bytes
            // that decode to no bitmap fall back to the tap-to-sign area.
            if (!AppUtil.isStringEmpty(selectedAuthorizationDetailsData.authorizationSignature)) {
                try {
                    findViewById<ImageView>(R.id.iv_signature).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.GONE
                    // Base64.decode throws IllegalArgumentException on malformed input, which
                    // lands in the catch below.
                    val decodedString = Base64.decode(selectedAuthorizationDetailsData.authorizationSignature, Base64.DEFAULT)
                    val myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    if (myBitmap != null) {
                        findViewById<ImageView>(R.id.iv_signature).setImageBitmap(myBitmap)
                    } else {
                        findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // On a decode exception the whole empty-signature block is hidden, so neither
                    // the image nor the tap area is shown.
                    findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.VISIBLE
            }
        }
    }

    // 0 = update pending, 1 = show stored signature, 2 = empty signature without date
    internal fun setSignature(isHideBottomView: Int) {
        // Case 2 only makes views visible and hides the date. It does not touch iv_signature or
        // rl_signature, so they keep whatever state the layout or an earlier call left.
        when (isHideBottomView) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            }

            // Same steps as the Boolean overload with false. For example, a signature string that
            // decodes but is not an image yields a null bitmap, so rl_signature is shown for a new
            // signature.
            1 -> {
                findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                if (!AppUtil.isStringEmpty(selectedAuthorizationDetailsData.authorizationSignature) ) {
                    try {
                        findViewById<ImageView>(R.id.iv_signature).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.GONE
                        val decodedString = Base64.decode(selectedAuthorizationDetailsData.authorizationSignature, Base64.DEFAULT)
                        val myBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                        if (myBitmap != null) {
                            findViewById<ImageView>(R.id.iv_signature).setImageBitmap(myBitmap)
                        } else {
                            findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.GONE
                    }
                } else {
                    findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.VISIBLE
                }
            }

            // Also hides ll_signature_date, overriding setSignatureDateTime for notification
            // launches.
            2 -> {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_empty_signature).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_signature_date).visibility = View.GONE
            }
        }
    }

    /**
     * Returns true only when the string is non-empty, is valid Base64, and BitmapFactory can build
     * a bitmap from the bytes. Empty, null or malformed input gives false.
     */
    private fun isValidSignature(authorizationSignature: String?): Boolean {
        try {
            if (!AppUtil.isStringEmpty(authorizationSignature)) {
                val decodedString = Base64.decode(authorizationSignature, Base64.DEFAULT)
                val decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                if (decodedBitmap != null) {
                    return true
                }
            }
        } catch (e: Exception) {
            // Any decoding exception counts as no valid signature instead of propagating.
            return false
        }
        return false
    }

    /**
     * The order matters: setRecordNotFound reads the section visibilities that setDescriptionTab
     * and setQuestionsTab have just set, so it must run last.
     */
    private fun handleAuthorizationDetailsResponse(data: AuthorizationDetailsData) {
        setTitleData(data.fieldData)
        setDescriptionTab(data.fieldData)
        setQuestionsTab(data.portalData)
        setSignatureDateTime(data.fieldData)
        setRecordNotFound()
    }

    /**
     * The status is Approved in green only when the stored signature decodes to an image. Any
     * other value, including an empty one, shows Pending in red.
     */
    private fun setTitleData(fieldData: AuthorizationDetailsFieldData?) {
        findViewById<TextView>(R.id.tv_authorization_detail_name).text = fieldData?.authorizationTopic
        if (isValidSignature(fieldData?.authorizationSignature)) {
            findViewById<TextView>(R.id.tv_authorization_status).text = getString(R.string.str_approved)
            findViewById<TextView>(R.id.tv_authorization_status).setTextColor(getColor(R.color.color_green))
        } else {
            findViewById<TextView>(R.id.tv_authorization_status).text = getString(R.string.str_pending)
            findViewById<TextView>(R.id.tv_authorization_status).setTextColor(getColor(R.color.color_red))
        }
    }

    /**
     * If neither the description nor the questions section has content, a not-found message
     * replaces them and the bottom bar is hidden.
     */
    private fun setRecordNotFound() {
        if (findViewById<LinearLayout>(R.id.ll_authDescriptionTitle_parent).visibility == View.VISIBLE || findViewById<LinearLayout>(R.id.ll_authQuestionsTitle_parent).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        }
    }

    /**
     * The date row appears only when both a timestamp and a valid signature image exist, so an
     * unsigned authorization never shows a date.
     */
    private fun setSignatureDateTime(fieldData: AuthorizationDetailsFieldData?) {
        if (!AppUtil.isStringEmpty(fieldData?.authorizationTimestamp) && isValidSignature(fieldData?.authorizationSignature)) {
            findViewById<LinearLayout>(R.id.ll_signature_date).visibility = View.VISIBLE
            // The timestamp is converted by DateUtils.parseDate from the first named format into
            // the second, and the result is passed through AppUtil.checkStringEmpty.
            findViewById<TextView>(R.id.tv_signature_date).text = AppUtil.checkStringEmpty((DateUtils.parseDate(fieldData?.authorizationTimestamp, DateUtils.dateFormatMMbddbyyyyHmmSS, DateUtils.dateFormatyyyyDMMDdd)))
        } else {
            findViewById<LinearLayout>(R.id.ll_signature_date).visibility = View.GONE
        }
    }

    /**
     * Shows the questions section only for a non-empty list. It expands it only if no earlier
     * section has already claimed the single auto-expand through isExpand.
     */
    private fun setQuestionsTab(portalData: AuthorizationDetailsPortalData?) {
        if (!AppUtil.isCollectionEmpty(portalData?.authorizationQueAns)) {
            // setDescriptionTab runs first, so if both sections have content only the description
            // starts expanded and the questions start collapsed with a plus icon.
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_authQuestions).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_authQuestions_toggle).setImageResource(R.drawable.ic_minus)
            }
            setQuestionAnswerAdapter(portalData?.authorizationQueAns!!)
            findViewById<LinearLayout>(R.id.ll_authQuestionsTitle_parent).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authQuestionsTitle_parent).visibility = View.GONE
        }
    }

    /**
     * A new adapter and layout manager are created on every details load, replacing whatever the
     * list showed before.
     */
    private fun setQuestionAnswerAdapter(data: ArrayList<AuthorizationDetailsQueAnsData>) {
        val questionAnswerAdapter = AuthorizationQuestionsAdapter(data, this)
        val gridLayoutManager = CustomGridLayoutManager(this)
        // Scrolling is turned off on the list's own layout manager, so the questions lay out
        // inside the page instead of scrolling on their own.
        gridLayoutManager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.rv_my_programming).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_my_programming).adapter = questionAnswerAdapter
    }

    /**
     * Shows the description section only when the text is non-empty, and may claim the one
     * auto-expand slot shared through isExpand.
     */
    private fun setDescriptionTab(data: AuthorizationDetailsFieldData?) {
        if (!AppUtil.isStringEmpty(data?.authorizationDescription)) {
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_authDescription).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_authDescription_toggle).setImageResource(R.drawable.ic_minus)
            }
            // Each of four marker sequences is turned into a line break followed by a bullet, and
            // carriage returns become line feeds. For example, "Intro&spades;&#9;Item" becomes
            // "Intro", then a new line with "•  Item".
            val formatDescriptionText = data?.authorizationDescription?.replace("&spades;&#9;", "\n•  ")
                ?.replace("&clubs;&#9;", "\n•  ")
                ?.replace("&hearts;&#9;", "\n•  ")
                ?.replace("&diams;&#9;", "\n•  ")
                ?.replace("\r", "\n")
                ?.replace("\n", "\n")
            findViewById<TextView>(R.id.tv_authDescription).text = formatDescriptionText
            findViewById<LinearLayout>(R.id.ll_authDescriptionTitle_parent).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_authDescriptionTitle_parent).visibility = View.GONE
        }
    }

    /**
     * A single-element query array carrying only the authorization id from the intent.
     */
    private fun authorizationDetailsRequest(): AuthorizationDetailsRequest {
        val authorizationDetailsRequest = AuthorizationDetailsRequest()
        val queryArray: ArrayList<AuthorizationDetailsRequestData> = ArrayList()
        val authorizationDetailsRequestData = AuthorizationDetailsRequestData()
        authorizationDetailsRequestData.childAuthorizationID = AppUtil.checkStringEmpty(selectedChildAuthorizationID)
        queryArray.add(authorizationDetailsRequestData)
        authorizationDetailsRequest.queryArray = queryArray
        return authorizationDetailsRequest
    }

    /**
     * The four clickable views all go to this activity's onClick, which dispatches on view id.
     */
    private fun registerEvents() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_authDescriptionTitle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_authQuestionsTitle).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_signature).setOnClickListener(this)
    }

    /**
     * The subtitle shows the child name from the intent, passed through AppUtil.checkStringEmpty.
     */
    private fun setViewData() {
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_dashboard_authorization)
        findViewById<TextView>(R.id.tv_header_subtitle).text = AppUtil.checkStringEmpty(selectedChildName)
    }

    /**
     * Checks the network before choosing a path. Offline, it shows a network popup with code 1043,
     * whose retry comes back here and whose cancel finishes the activity.
     */
    private fun handleAuthorizationDetailsAPIs() {
        if (AppUtil.isNetworkConnected(this)) {
            if (!isNotification) {
                authorizationDetailsAPIs(true)
            } else {
                checkChildAccessAPIs()
            }
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1043, true)
        }
    }

    /**
     * Shows the progress dialog and then fetches an access token. The result goes to a callback
     * object that is given this activity, not to the LiveData observers.
     */
    private fun checkChildAccessAPIs() {
        mDialog = AppUtil.showProgressDialog(this)
        AccessTokenRepository.getAccessToken(this, AuthorizationDetailsActivityCheckChildAccessAPIsClosure(this))
    }

    /**
     * Public with a loader flag, so a caller can reload the details without opening a new progress
     * dialog. With false, mDialog keeps its previous reference.
     */
    fun authorizationDetailsAPIs(isShowLoader: Boolean) {
        if (AppUtil.isNetworkConnected(this)) {
            if (isShowLoader) {
                mDialog = AppUtil.showProgressDialog(this)
            }
            mAuthorizationViewModel.callAuthorizationDetailsApiNew(this, authorizationDetailsRequest())
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1043, true)
        }
    }

    /**
     * Unknown or null views fall through the when, so no action is taken.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }

            R.id.ll_authDescriptionTitle -> {
                handleAuthDescriptionToggle()
            }

            R.id.ll_authQuestionsTitle -> {
                handleAuthQuestionsToggle()
            }

            R.id.rl_signature -> {
                handleSignatureDialog()
            }
        }
    }

    /**
     * The dialog is given this activity, and a capture comes back through
     * handleCaptureSignatureFromDialog.
     */
    private fun handleSignatureDialog() {
        val signaturePopUpDialog = SignaturePopUpDialog().getInstance(this)
        signaturePopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Toggles the description body from its current visibility, switching the icon to plus when
     * collapsed and minus when expanded. It does not update isExpand.
     */
    private fun handleAuthDescriptionToggle() {
        if (findViewById<LinearLayout>(R.id.ll_authDescription).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_authDescription).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_authDescription_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_authDescription).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_authDescription_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleAuthQuestionsToggle() {
        if (findViewById<LinearLayout>(R.id.ll_authQuestions).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_authQuestions).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_authQuestions_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_authQuestions).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_authQuestions_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * The dialog reports back through handleChildListErrorPopOk with the same code string.
     */
    fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val childErrorPopUpDialog = ChildListErrorDialog().getInstance(this, title, message, code)
        childErrorPopUpDialog.show(supportFragmentManager!!, "dialog")
    }

    /**
     * Only code "1048" finishes the screen. Other codes just let the dialog close.
     */
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1048" -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * The code string is handed back through handleErrorPopOk. All callers in this class pass an
     * empty code.
     */
    private fun showErrorPopDialog(message: String?, title: String?, code: String) {
        val errorPopUpDialog = ErrorPopUpDialog().getInstance(this, title, message, code)
        errorPopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * The error popup's OK needs no follow-up here, so the screen stays as it is after dismissal.
     */
    override fun handleErrorPopOk(code: String) {
    }

    /**
     * Maps a failure string to a popup. "952" shows an info dialog that finishes on OK, and "212"
     * shows one that opens sign-in. "110", any other value and null all show the server-timeout
     * network dialog with code 1016.
     */
    private fun errorMessageHandling(it: String?) {
        if (it != null) {
            when (it) {
                "952" -> {
                    infoPopDialog(
                        getString(R.string.str_error),
                        getString(R.string.str_something_went_wrong),
                        getString(R.string.str_okay),
                        "952"
                    )
                }

                "212" -> {
                    infoPopDialog(
                        getString(R.string.str_alert),
                        getString(R.string.str_invalid_user_pwd),
                        getString(R.string.str_signIn),
                        "212"
                    )
                }

                "110" -> {
                    networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
                }

                else -> {
                    networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
                }
            }
        } else {
            networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
        }
    }

    /**
     * The int code comes back through tryAgain or cancel, which is how each network popup resumes
     * or abandons the step that failed.
     */
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog().getInstance(this, resources.getString(R.string.str_network_error), message, code, flag)
        networkPopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Each retry code replays the step that failed: 1016 and 1043 reload details, 1038 resubmits
     * the current encoded signature, and 1045 re-reads the stored signature and submits it.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                handleAuthorizationDetailsAPIs()
            }

            1038 -> {
                submitSignatureAPIs()
            }

            1043 -> {
                handleAuthorizationDetailsAPIs()
            }

            1045 -> {
                handleCaptureSignatureFromDialog()
            }
        }
    }

    /**
     * Only the detail-load codes finish the screen on cancel. Cancelling 1038 or 1045 leaves the
     * user on the page to try signing again.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }

            1043 -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * The code comes back through handleOkClick when the confirm button is tapped.
     */
    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoPopUpDialog = InfoPopUpDialog().getInstance(this, title, message, code, strOk, true)
        infoPopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * "952" closes the screen and "212" goes to sign-in. Other codes do nothing.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "952" -> {
                handleFinishActivity()
            }

            "212" -> {
                openSignInPage()
            }
        }
    }

    /**
     * Offline, it shows a network popup with code 1045, so a retry repeats the capture and submit
     * without reopening the signature dialog.
     */
    override fun handleCaptureSignatureFromDialog() {
        if (AppUtil.isNetworkConnected(this)) {
            setParentCaptureSignature()
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1045, true)
        }
    }

    /**
     * The signature is looked up by the saved login user name, which must exist because
     * getPrefLoginCredentials is force-unwrapped. If none is stored, the tap-to-sign area stays
     * visible and nothing is submitted.
     */
    private fun setParentCaptureSignature() {
        if (StorageUtils.signatureExist(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)) {
            val signatureBitmap = StorageUtils.getSignature(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)!!
            // createBitmap followed by copy(ARGB_8888, true) produces a mutable copy, so the
            // displayed image is a separate bitmap from the one StorageUtils returned.
            val mutableBitmap = Bitmap.createBitmap(signatureBitmap).copy(Bitmap.Config.ARGB_8888, true)

            findViewById<ImageView>(R.id.iv_signature).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_signature).setImageBitmap(mutableBitmap)
            findViewById<LinearLayout>(R.id.ll_signature_date).visibility = View.GONE
            // The Base64 value sent to the server is taken from the stored PNG file, not from the
            // bitmap on screen.
            val signaturePngFile = StorageUtils.getSignatureFile(SharePreferenceUtil.getPrefLoginCredentials(this)!!.userName)!!
            val stringBase64 = AppUtil.getBase64FromImage(signaturePngFile)

            signatureBase64String = stringBase64

            submitSignatureAPIs()
        } else {
            // With no saved signature, the image is hidden and the tap area is shown so the user
            // can open the signature dialog again.
            findViewById<ImageView>(R.id.iv_signature).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_signature).visibility = View.VISIBLE
        }


    }

    /**
     * Before submitting, it checks the network and that the encoded signature is non-empty. An
     * empty value shows an invalid-image toast, and offline shows a network popup with code 1038.
     */
    private fun submitSignatureAPIs() {
        if (AppUtil.isNetworkConnected(this)) {
            if (!AppUtil.isStringEmpty(signatureBase64String)) {
                // The flag must be set before requesting the token, because the shared token
                // observer reads it to know it should submit the signature.
                apiCallFlag = 1
                mDialog = AppUtil.showProgressDialog(this)
                mUserViewModel.callAccessTokenApi(this)
            } else {
                Toast.makeText(this, getString(R.string.str_invalide_image), Toast.LENGTH_SHORT).show()
            }

        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1038, true)
        }
    }
}
