/*
 * Shows one child's incident report and lets the user mark it as read. The activity reads its
 * inputs from the intent, registers LiveData observers on a login view model and an incident view
 * model, then requests an access token. The shared apiCallFlag tells the token observer whether to
 * fetch details (0) or send the read record (1). A details reply fills five collapsible sections
 * and the status label, and a pending-update query then picks one of three bottom panels. Most
 * chains end by closing the server session, and that reply dismisses the progress dialog held in
 * mDialog.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.injections.IncidentIllnessInjection
import com.landevio.injections.LoginInjection
import com.landevio.model.IncidentDetailsData
import com.landevio.model.IncidentDetailsFieldData
import com.landevio.model.IncidentDetailsRequest
import com.landevio.model.IncidentDetailsRequestData
import com.landevio.model.IncidentMarkAsReadFieldData
import com.landevio.model.IncidentMarkAsReadRequest
import com.landevio.model.IncidentPendingUpdateData
import com.landevio.model.IncidentPendingUpdateRequest
import com.landevio.model.IncidentPortalData
import com.landevio.model.SubmitIncidentPendingMobileUpdateFieldData
import com.landevio.model.SubmitIncidentPendingMobileUpdateRequest
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.IncidentIllnessViewModel
import com.landevio.view_model.LoginViewModel

import java.util.Locale
import java.util.UUID

import org.json.JSONObject

/**
 * Acts as its own click listener and as the callback target for every popup it opens. Each popup
 * carries a code, either a string or an int. The matching callback switches on that code to retry
 * a call, finish the activity or do nothing.
 */
class IncidentDetailsActivity : BaseActivity(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener,
    ErrorPopUpDialog.ErrorPopListener,
    InfoPopUpDialog.InfoDialogListener, YesNoPopUpDialog.WarningDialogListener, ChildListErrorDialog.ChildListErrorPopListener {

    /**
     * Read from the intent and null when the extra is absent. The details request asserts it
     * non-null, so a launch without it throws once the token reply arrives.
     */
    private var selectedIncidentId: String? = ""
    private var selectedChildName: String? = ""
    /**
     * Supplies the access-token and close-session calls. Its replies start every request chain,
     * and its close-session replies are where the progress dialog is normally dismissed.
     */
    internal lateinit var mUserViewModel: LoginViewModel
    /**
     * Runs the incident details, pending-update check, mark-as-read and submit calls, and exposes
     * their success and failure LiveData.
     */
    internal lateinit var mIncidentIllnessViewModel: IncidentIllnessViewModel
    /**
     * Assigned only from the first element of a successful details reply. It is lateinit, so any
     * method that reads it before that reply throws.
     */
    internal lateinit var selectedIncidentDetailsData: IncidentDetailsData
    /**
     * Built by incidentMarkAsReadRequest() when the token reply arrives with apiCallFlag at 1.
     * submitIncidentPendingMobileUpdateRequest reads it again later, so the submit call must
     * follow the mark-as-read call that created it.
     */
    private lateinit var incidentMarkAsReadRequest: IncidentMarkAsReadRequest
    //API Flag 0 -> Incident details
    //API Flag 1 -> Incident Mark As Read
    var apiCallFlag: Int = 0
    /**
     * Progress dialog for the current chain. Showing a new one replaces the reference without
     * dismissing the old one. Failure observers and close-session replies dismiss whatever it
     * holds.
     */
    internal var mDialog : Dialog ? = null
    /**
     * Set to true by handleIncidentDetailsResponse after it opens the first non-empty section.
     * After that, no later section is opened automatically for the life of this instance.
     */
    var isExpand : Boolean = false
    internal var selectedChildId : Int = 0
    /**
     * True when the activity was opened from a notification. It sends the start through the
     * child-access check and requires a supervisor signature before details are shown.
     */
    internal var isNotification : Boolean = false

    /**
     * The order matters. Intent data must be read before the header and request builders use it,
     * and observers must be registered before the first call whose reply they handle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incident_details)
        getIntentData()
        setUpViewModel()
        registerEvents()
        setViewData()
        handleIncidentDetailsAPI()
    }

    private fun setUpViewModel() {
        mUserViewModel =
            ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(
                LoginViewModel::class.java)
        mIncidentIllnessViewModel =
            ViewModelProvider(this, IncidentIllnessInjection.provideViewModelFactory()).get(
                IncidentIllnessViewModel::class.java)
        // Observers are attached after both view models exist and before handleIncidentDetailsAPI
        // starts any call, so no reply can arrive unobserved.
        setUpObserver()
    }

    private fun setUpObserver() {

        //Access token response
        mUserViewModel.accessTokenResponse.observe(this) {
            // A token reply with a response and first message code 0 continues the chain that
            // apiCallFlag selects. For example, tapping mark-as-read sets the flag to 1, so the
            // read record is built and sent here. Any other reply closes the session and shows the
            // first message as an error.
            when {
                it.response != null && it.messages!![0].code != null && it.messages!![0].code == 0 -> {
                    when (apiCallFlag) {
                        0 -> {
                            mIncidentIllnessViewModel.callIncidentDetailsApi(this,
                                incidentDetailsRequest())
                        }
                        1 -> {
                            mIncidentIllnessViewModel.callIncidentMarkAsReadApi(this,
                                incidentMarkAsReadRequest())
                        }
                        else -> {

                        }
                    }
                }
                else -> {
                    // Closing the session also clears the progress dialog, through the
                    // closeSessionResponse and closeSessionFail observers below.
                    mUserViewModel.callCloseSessionAPI(this)
                    showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error),"")
                }
            }
        }

        // Called when the token call fails outright. The error string decides the popup in
        // errorMessageHandling, and the loader is dismissed directly.
        mUserViewModel.accessTokenFailed.observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }

        //Incident details response
        mIncidentIllnessViewModel.incidentDetailsSuccessResponse().observe(this) {
            when {
                // Success needs first message code 0 and a non-null response. The first data
                // element becomes the current incident; it must exist, or the !! assertion throws.
                it.messages!![0].code != null && it.messages!![0].code == 0 && it.response != null -> {
                    selectedIncidentDetailsData = it.response?.data?.get(0)!!
                    // From a notification, an incident without a supervisor signature is not
                    // shown. The session is closed, and an alert with code 1053 finishes the
                    // activity when the user acknowledges it.
                    if (isNotification) {
                        if (AppUtil.isStringEmpty(selectedIncidentDetailsData.fieldData?.supervisorSignatureBase)) {
                            mUserViewModel.callCloseSessionAPI(this)
                            infoPopDialog(getString(R.string.str_alert),
                                getString(R.string.str_supervisor_incident),
                                getString(R.string.str_okay), "1053")
                        } else {
                            handleIncidentDetailsResponse(selectedIncidentDetailsData.fieldData)
                            // The session stays open here because the pending-update check still
                            // needs it; that check's observers close it.
                            callCheckIncidentPendingUpdateAPI()
                        }
                    } else {
                        handleIncidentDetailsResponse(selectedIncidentDetailsData.fieldData)
                        callCheckIncidentPendingUpdateAPI()
                    }

                }
                else -> {
                    showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error),"")
                    mUserViewModel.callCloseSessionAPI(this)
                }
            }
        }

        mIncidentIllnessViewModel.incidentDetailsFailedResponse().observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }

        //Incident Pending update
        mIncidentIllnessViewModel.incidentPendingUpdateSuccessResponse().observe(this) {
            // Only code 0 calls handleInComplete(true); any other code leaves the bottom panels as
            // they were. The session is closed in both cases.
            if (it.messages!![0].code != null && it.messages!![0].code == 0) {
                handleInComplete(true)
            }
            mUserViewModel.callCloseSessionAPI(this)
        }

        // On failure the panels fall back to the read or mark-as-read state, depending only on
        // whether a Mobile notification entry exists.
        mIncidentIllnessViewModel.incidentPendingUpdateFailedResponse().observe(this) {
            handleInComplete(false)
            mUserViewModel.callCloseSessionAPI(this)
        }

        //Incident Mark As Read
        mIncidentIllnessViewModel.incidentMarkAsReadSuccessResponse().observe(this) {
            when {
                // An accepted read record is followed by the submit call, which reuses the
                // record's JSON and queue ID. A rejected one only closes the session.
                it.messages!![0].code != null && it.messages!![0].code == 0 -> {
                    mIncidentIllnessViewModel.callSubmitIncidentPendingMobileUpdateApi(this,
                        submitIncidentPendingMobileUpdateRequest())
                }
                else -> {
                    mUserViewModel.callCloseSessionAPI(this)
                }
            }
        }

        mIncidentIllnessViewModel.incidentMarkAsReadFailedResponse().observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }

        //Submit Incident Pending Mobile Update (Server Success)
        mIncidentIllnessViewModel.submitIncidentPendingUpdateSuccessResponse().observe(this) {
            when {
                // Only code 0 dismisses the loader, shows the confirmation toast and finishes the
                // activity. The session is closed for every reply.
                it.messages!![0].code != null && it.messages!![0].code == 0 -> {
                    if (mDialog != null) {
                        mDialog!!.dismiss()
                    }
                    Toast.makeText(this, "Incident details marked as read",Toast.LENGTH_SHORT).show()
                    handleFinishActivity()
                }
                else -> {

                }
            }
            mUserViewModel.callCloseSessionAPI(this)
        }

        mIncidentIllnessViewModel.submitIncidentPendingUpdateFailedResponse().observe(this) {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }

        // Every chain ends in callCloseSessionAPI, so these two observers are where the progress
        // dialog goes away after both success and failure.
        mUserViewModel.closeSessionResponse.observe(this) {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }

        mUserViewModel.closeSessionFail.observe(this) {
            if (mDialog != null) {
                mDialog!!.dismiss()
            }
        }
    }

    private fun callCheckIncidentPendingUpdateAPI() {
        mIncidentIllnessViewModel.callCheckIncidentPendingUpdateApi(this,
            checkIncidentPendingUpdateRequest())
    }

    /**
     * Copies jsonData and dataQueueID from the stored mark-as-read request, so both server calls
     * carry the same payload and queue ID. targetTableID comes from the loaded incident, not from
     * the intent.
     */
    private fun submitIncidentPendingMobileUpdateRequest() : SubmitIncidentPendingMobileUpdateRequest {
        val submitIncidentPendingMobileUpdateRequest = SubmitIncidentPendingMobileUpdateRequest()
        val fieldData = SubmitIncidentPendingMobileUpdateFieldData()
        fieldData.jsonData = incidentMarkAsReadRequest.fieldData?.jsonData
        fieldData.dataQueueID = incidentMarkAsReadRequest.fieldData?.dataQueueID
        fieldData.targetTableID = selectedIncidentDetailsData.fieldData?.childIncidentID
        fieldData.targetTableName = "childIncidentParentNotificationConnector"
        submitIncidentPendingMobileUpdateRequest.fieldData = fieldData
        return submitIncidentPendingMobileUpdateRequest
    }

    /**
     * Queries one row: the connector-table entry for the loaded incident's childIncidentID.
     * fieldData must be non-null here, or the !! assertion throws.
     */
    private fun checkIncidentPendingUpdateRequest(): IncidentPendingUpdateRequest {
        val incidentPendingUpdateRequest = IncidentPendingUpdateRequest()
        val pendingUpdateDataList: ArrayList<IncidentPendingUpdateData> = ArrayList()
        val incidentPendingUpdateData = IncidentPendingUpdateData()
        incidentPendingUpdateData.targetTableID = selectedIncidentDetailsData.fieldData!!.childIncidentID
        incidentPendingUpdateData.targetTableName = "childIncidentParentNotificationConnector"
        pendingUpdateDataList.add(incidentPendingUpdateData)
        incidentPendingUpdateRequest.queryArray = pendingUpdateDataList
        return incidentPendingUpdateRequest
    }

    /**
     * Builds the read record and stores it in incidentMarkAsReadRequest for the later submit call.
     * Two separate UUIDs are generated. For incident X the JSON has the shape
     * childIncidentParentNotificationConnector → {second UUID → {childIncidentID: X, method:
     * Mobile, notificationTS: device time}}, and the first UUID becomes dataQueueID.
     */
    private fun incidentMarkAsReadRequest(): IncidentMarkAsReadRequest {

        // Upper-cased with Locale.ROOT so the result does not vary with the device locale.
        val generatedUUID : String = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        val jsonData = mapOf(
            "childIncidentParentNotificationConnector" to
                    mapOf(generateNewUUID() to mapOf(
                        "childIncidentID" to selectedIncidentId,
                        "method" to "Mobile",
                        "notificationTS" to DateUtils.deviceDateTime
                    ))
        )

        incidentMarkAsReadRequest = IncidentMarkAsReadRequest()
        incidentMarkAsReadRequest.fieldData = IncidentMarkAsReadFieldData().also {
            it.dataQueueID = generatedUUID
            it.jsonData = JSONObject(jsonData).toString()
        }
        return incidentMarkAsReadRequest
    }

    private fun generateNewUUID() : String {
        return UUID.randomUUID().toString().uppercase(Locale.ROOT)
    }

    /**
     * Returns the childIncidentParentNotificationID of the first entry, in sorted order, whose
     * method equals Mobile ignoring case and whose ID is non-empty. A null portal, an empty list,
     * no match or any exception falls back to a fresh upper-case UUID.
     */
    private fun getChildIncidentParentNotificationId() : String {
        val generatedUUID : String = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        try {
            if (selectedIncidentDetailsData.portalData != null) {
                val childIncidentParentNotificationList: ArrayList<IncidentPortalData>? = selectedIncidentDetailsData.portalData?.childIncidentParentNotificationList
                if (!AppUtil.isCollectionEmpty(childIncidentParentNotificationList)) {
                    val sortedIncidentPortalList = sortIncidentPortalList(childIncidentParentNotificationList!!)
                    for (data in sortedIncidentPortalList) {
                        if (data.method.equals("Mobile", ignoreCase = true)) {
                            if (!AppUtil.isStringEmpty(data.childIncidentParentNotificationID!!)) {
                                return data.childIncidentParentNotificationID!!
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
        return generatedUUID
    }

    /**
     * Sorts by notificationTS in descending order, so the caller's first match is the entry that
     * sorts highest under that field's own ordering.
     */
    private fun sortIncidentPortalList(data: List<IncidentPortalData>): List<IncidentPortalData> {
        return data.sortedByDescending { f -> f.notificationTS }
    }

    /**
     * Fills the sections in a fixed order: how, where, what, action and details. A section whose
     * field is empty has its parent hidden, and only the first filled section is expanded here.
     */
    private fun handleIncidentDetailsResponse(fieldData: IncidentDetailsFieldData?) {
        findViewById<TextView>(R.id.tv_selected_date).text = AppUtil.checkStringEmpty(DateUtils.parseDate(
            fieldData?.timestampOccurred,
            DateUtils.dateFormatMMbddbyyyyHmmSS,
            DateUtils.dateFormatMMMsddsyyyyhMMa
        ))
        setStatus(fieldData?.complete)
        if (!AppUtil.isStringEmpty(fieldData?.incident)) {
            // Entries separated by a semicolon and space become bullet lines. For example, "Fall;
            // Cut knee" becomes two lines, each starting with a bullet and two spaces.
            val incident = "\u2022  ${fieldData?.incident?.replace("; ", "\n" + "\u2022  ")}"
            findViewById<TextView>(R.id.tv_incident).text = incident
            findViewById<LinearLayout>(R.id.ll_incident_parent).visibility = View.VISIBLE
            // isExpand stays true after the first filled section, so later sections keep their
            // current body state. For example, if only location and comments are filled, only the
            // where body is opened.
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_how).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_incident_how_toggle).setImageResource(R.drawable.ic_minus)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_incident_parent).visibility = View.GONE
        }
        if (!AppUtil.isStringEmpty(fieldData?.location)) {
            findViewById<TextView>(R.id.tv_location).text = fieldData?.location
            findViewById<LinearLayout>(R.id.ll_incident_where_parent).visibility = View.VISIBLE
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_where).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_incident_where_toggle).setImageResource(R.drawable.ic_minus)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_incident_where_parent).visibility = View.GONE
        }
        if (!AppUtil.isStringEmpty(fieldData?.equipment)) {
            val equipment = "\u2022  ${fieldData?.equipment?.replace("; ", "\n" + "\u2022  " )}"
            findViewById<TextView>(R.id.tv_equipment).text = equipment
            findViewById<LinearLayout>(R.id.ll_incident_what_parent).visibility = View.VISIBLE
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_what).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_incident_what_toggle).setImageResource(R.drawable.ic_minus)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_incident_what_parent).visibility = View.GONE
        }
        if (!AppUtil.isStringEmpty(fieldData?.actionTaken)) {
            val actionAction = "\u2022  ${fieldData?.actionTaken?.replace("; ", "\n" + "\u2022  " )}"
            findViewById<TextView>(R.id.tv_actionAction).text = actionAction
            findViewById<LinearLayout>(R.id.ll_incident_action_parent).visibility = View.VISIBLE
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_incident_action_toggle).setImageResource(R.drawable.ic_minus)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_incident_action_parent).visibility = View.GONE
        }

        if (!AppUtil.isStringEmpty(fieldData?.comments)) {
            // Comments go through AppUtil.stringOnNewLine instead of the bullet replacement used
            // for the list fields.
            findViewById<TextView>(R.id.tv_comment).text = AppUtil.stringOnNewLine(fieldData?.comments!!)
            findViewById<LinearLayout>(R.id.ll_incident_details_parent).visibility = View.VISIBLE
            if (!isExpand) {
                isExpand = true
                findViewById<LinearLayout>(R.id.ll_details).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_incident_details_toggle).setImageResource(R.drawable.ic_minus)
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_incident_details_parent).visibility = View.GONE
        }

        // Must run after all five parents have their visibility set, because it decides from those
        // values.
        setRecordNotFound()
    }

    /**
     * When none of the five section parents is visible, the not-found text is shown and the
     * read-status area is hidden. Otherwise the not-found text is hidden and the read-status area
     * is shown.
     */
    private fun setRecordNotFound() {
        if (findViewById<LinearLayout>(R.id.ll_incident_parent).visibility != View.VISIBLE
            && findViewById<LinearLayout>(R.id.ll_incident_where_parent).visibility != View.VISIBLE
            && findViewById<LinearLayout>(R.id.ll_incident_what_parent).visibility != View.VISIBLE
            && findViewById<LinearLayout>(R.id.ll_incident_action_parent).visibility != View.VISIBLE
            && findViewById<LinearLayout>(R.id.ll_incident_details_parent).visibility != View.VISIBLE) {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_read_status).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_not_found).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_read_status).visibility = View.VISIBLE
        }
    }

    /**
     * Reads the complete field. A value of 1 shows read when a Mobile entry exists and the
     * mark-as-read button when none does. Any other or empty value defers to
     * handleInComplete(false).
     */
    private fun handleComplete() {
        val incidentComplete = selectedIncidentDetailsData.fieldData?.complete
        if (!AppUtil.isStringEmpty(incidentComplete)) {
            when (incidentComplete) {
                "1" -> {
                    if (isMobileMethodContain()) {
                        findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
                    }
                }
                else -> {
                    handleInComplete(false)
                }
            }
        } else {
            handleInComplete(false)
        }
    }

    /**
     * Shows exactly one of three bottom panels. A Mobile notification entry always shows read.
     * Without one, serverUpdate true shows update pending and false shows the mark-as-read button.
     * For example, a pending-update code of 0 with no Mobile entry gives update pending.
     */
    private fun handleInComplete(serverUpdate: Boolean) {
        if (serverUpdate) {
            if (isMobileMethodContain()) {
                findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.VISIBLE
            }
        } else {
            if (isMobileMethodContain()) {
                findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
            }
        }
    }

    /**
     * With isHideBottomView true, only the update-pending panel is shown. Otherwise complete equal
     * to 1 shows read, and any other or empty value starts incompleteMarkAsReadStatus.
     */
    private fun setReadMarkStatus(isHideBottomView : Boolean) {
        val incidentComplete = selectedIncidentDetailsData.fieldData?.complete
        if (isHideBottomView) {
            findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.VISIBLE
        } else {
            if (!AppUtil.isStringEmpty(incidentComplete)) {
                when (incidentComplete) {
                    "1" -> {
                        findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_read_incident).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_update_pending).visibility = View.GONE
                    }
                    else -> {
                        incompleteMarkAsReadStatus()
                    }
                }
            } else {
                incompleteMarkAsReadStatus()
            }
        }
    }

    /**
     * True when any notification entry has a method exactly equal to Mobile, compared
     * case-sensitively. A null portal, an empty or null list, or any exception gives false.
     */
    private fun isMobileMethodContain(): Boolean {
        var isMobile = false
        try {
            if (selectedIncidentDetailsData.portalData != null) {
                val childIncidentParentNotificationList: ArrayList<IncidentPortalData>? = selectedIncidentDetailsData.portalData?.childIncidentParentNotificationList
                if (!AppUtil.isCollectionEmpty(childIncidentParentNotificationList)) {
                    isMobile = childIncidentParentNotificationList!!.any { it.method == "Mobile" }
                }
            }
        } catch (e: Exception) {

        }
        return isMobile
    }

    private fun incompleteMarkAsReadStatus() {
        Thread(IncidentDetailsActivityIncompleteMarkAsReadStatusClosure).start()
    }

    /**
     * Wraps the intent's incident ID in a one-element queryArray. It throws if the intent carried
     * no ID.
     */
    private fun incidentDetailsRequest(): IncidentDetailsRequest {
        val incidentDetailsRequest = IncidentDetailsRequest()
        val dataList: ArrayList<IncidentDetailsRequestData> = ArrayList()
        val incidentDetailsRequestData = IncidentDetailsRequestData()
        incidentDetailsRequestData.childIncidentID = selectedIncidentId!!
        dataList.add(incidentDetailsRequestData)
        incidentDetailsRequest.queryArray = dataList
        return incidentDetailsRequest
    }

    /**
     * Without a network, the popup uses code 1028. Retrying that popup calls this method again,
     * and cancelling it finishes the activity.
     */
    private fun handleIncidentDetailsAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            if (!isNotification) {
                incidentDetailsAPI(true)
            } else {
                // Notification launches go through the child-access token check instead of calling
                // incidentDetailsAPI directly.
                checkChildAccessAPIs()
            }
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1028, true)
        }
    }

    /**
     * Shows the progress dialog, then asks AccessTokenRepository for a token and passes this
     * activity to the callback object.
     */
    private fun checkChildAccessAPIs() {
        mDialog = AppUtil.showProgressDialog(this)
        AccessTokenRepository.getAccessToken(this, IncidentDetailsActivityCheckChildAccessAPIsClosure(this))
    }

    /**
     * Passing false skips the progress dialog. apiCallFlag is set to 0 before the token call
     * because the token observer reads the flag only when the reply arrives.
     */
    fun incidentDetailsAPI(isShowLoader : Boolean) {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 0
            if (isShowLoader) {
                mDialog = AppUtil.showProgressDialog(this)
            }
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1028, true)
        }
    }

    private fun setViewData() {
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_incident)
        findViewById<TextView>(R.id.tv_header_subtitle).text = AppUtil.checkStringEmpty(selectedChildName)
    }

    /**
     * Only 1 is shown as completed, in green. A value of 0, any other value and an empty value all
     * show incomplete in red.
     */
    private fun setStatus(complete: String?) {
        if (!AppUtil.isStringEmpty(complete)) {
            when (complete) {
                "0" -> {
                    findViewById<TextView>(R.id.tv_selected_status_incident).text = getString(R.string.str_incompleted)
                    findViewById<TextView>(R.id.tv_selected_status_incident).setTextColor(ContextCompat.getColor(applicationContext,
                        R.color.color_red))
                }
                "1" -> {
                    findViewById<TextView>(R.id.tv_selected_status_incident).text = getString(R.string.str_completed)
                    findViewById<TextView>(R.id.tv_selected_status_incident).setTextColor(ContextCompat.getColor(applicationContext,
                        R.color.color_green))
                }
                else -> {
                    findViewById<TextView>(R.id.tv_selected_status_incident).text = getString(R.string.str_incompleted)
                    findViewById<TextView>(R.id.tv_selected_status_incident).setTextColor(ContextCompat.getColor(applicationContext,
                        R.color.color_red))
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_selected_status_incident).text = getString(R.string.str_incompleted)
            findViewById<TextView>(R.id.tv_selected_status_incident).setTextColor(ContextCompat.getColor(applicationContext,
                R.color.color_red))
        }
    }

    /**
     * Missing string extras give null, a missing child ID gives 0 and a missing notification flag
     * gives false.
     */
    private fun getIntentData() {
        selectedIncidentId = intent.getStringExtra("Selected_incident_is")
        selectedChildName = intent.getStringExtra("Selected_Child_Name")
        selectedChildId = intent.getIntExtra("Selected_Child_Id",0)
        isNotification = intent.getBooleanExtra("is_notification",false)
    }

    /**
     * Section headers toggle their bodies, the back image finishes the activity and the
     * mark-as-read panel asks for confirmation.
     */
    private fun registerEvents() {
        findViewById<LinearLayout>(R.id.ll_incident_how).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_incident_where).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_incident_what).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_incident_action).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_incident_details).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mark_as_read_incident).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_incident_how -> {
                handleIncidentHow()
            }
            R.id.ll_incident_where -> {
                handleIncidentWhere()
            }
            R.id.ll_incident_what -> {
                handleIncidentWhat()
            }
            R.id.ll_incident_action -> {
                handleIncidentActions()
            }
            R.id.ll_incident_details -> {
                handleIncidentDetails()
            }
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_mark_as_read_incident -> {
                // Yes starts the mark-as-read chain through handleYesClick; No does nothing.
                yesNoPopDialog(getString(R.string.str_incident_status_update_alert))
            }
        }
    }

    /**
     * Toggles the body and swaps the icon. A visible body becomes gone with a plus icon, and any
     * other state becomes visible with a minus icon. The four handlers below repeat this pattern
     * for their own views.
     */
    private fun handleIncidentHow() {
        if (findViewById<LinearLayout>(R.id.ll_how).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_how).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_incident_how_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_how).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_incident_how_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleIncidentWhere() {
        if (findViewById<LinearLayout>(R.id.ll_where).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_where).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_incident_where_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_where).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_incident_where_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleIncidentWhat() {
        if (findViewById<LinearLayout>(R.id.ll_what).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_what).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_incident_what_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_what).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_incident_what_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleIncidentActions() {
        if (findViewById<LinearLayout>(R.id.ll_action).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_action).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_incident_action_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_action).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_incident_action_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    private fun handleIncidentDetails() {
        if (findViewById<LinearLayout>(R.id.ll_details).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_details).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_incident_details_toggle).setImageResource(R.drawable.ic_plus)
        } else {
            findViewById<LinearLayout>(R.id.ll_details).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_incident_details_toggle).setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Every popup is shown on the support fragment manager with the tag dialog.
     */
    private fun showErrorPopDialog(message: String, title : String, code : String) {
        val dialog = ErrorPopUpDialog().getInstance(this, title, message,code)
        val fm: FragmentManager = supportFragmentManager
        dialog.show(fm, "dialog")
    }

    fun showChildListErrorPopDialog(message: String, title : String, code : String) {
        val dialog = ChildListErrorDialog().getInstance(this, title, message,code)
        val fm: FragmentManager = supportFragmentManager
        dialog.show(fm, "dialog")
    }

    /**
     * Only code 1048 finishes the activity; other codes are ignored.
     */
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1048" -> {
                handleFinishActivity()
            }
        }
    }

    override fun handleErrorPopOk(code: String) {

    }

    /**
     * Maps an error code string to a popup. Codes 110, any unknown code and null show the
     * server-timeout popup with code 1016. Code 212 shows an alert whose button opens sign-in, and
     * 952 shows an error that finishes the activity on OK.
     */
    private fun errorMessageHandling(it: String?) {
        when (it) {
            "110" -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
            "212" -> {
                infoPopDialog(getString(R.string.str_alert),
                    getString(R.string.str_invalid_user_pwd),
                    getString(R.string.str_signIn), "212")
            }
            "952" -> {
                infoPopDialog(getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay), "952")
            }
            else -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
        }
    }

    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val dialog = NetworkPopUpDialog().getInstance(this, resources.getString(R.string.str_network_error), message, code,
            flag)
        val fm: FragmentManager = supportFragmentManager
        dialog.show(fm, "dialog")
    }

    /**
     * Retries by popup code. Codes 1028 and 1016 restart loading, including the notification check
     * path, and 1037 repeats the mark-as-read call.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1028 -> {
                handleIncidentDetailsAPI()
            }
            1037 -> {
                callIncidentMarkAsReadAPI()
            }
            1016 -> handleIncidentDetailsAPI()
        }
    }

    /**
     * Cancelling a loading failure (1016 or 1028) leaves the screen. Cancelling a mark-as-read
     * network failure (1037) keeps the screen open.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> handleFinishActivity()
            1028 -> handleFinishActivity()
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk : String, code: String) {
        val dialog = InfoPopUpDialog().getInstance(this, title, message, code,strOk,true)
        val fm: FragmentManager = supportFragmentManager
        dialog.show(fm, "dialog")
    }

    /**
     * Code 212 opens sign-in; 1053 and 952 finish the activity.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> openSignInPage()
            "1053" -> handleFinishActivity()
            "952" -> {
                handleFinishActivity()
            }
        }
    }

    private fun yesNoPopDialog(message: String) {
        val dialog = YesNoPopUpDialog().getInstance(
            this, getString(R.string.str_confirmation), message, getString(R.string.str_yes),
            getString(R.string.str_no), false, "")
        val fm: FragmentManager = supportFragmentManager
        dialog.show(fm, "dialog")
    }

    override fun handleNoClick(code: String) {

    }

    override fun handleYesClick(code: String) {
       saveIncidentData()
    }

    private fun saveIncidentData() {
        callIncidentMarkAsReadAPI()
    }

    /**
     * Sets apiCallFlag to 1 before the token request, so its observer builds the read record
     * instead of refetching details. Without a network, popup code 1037 lets the user retry this
     * method.
     */
    private fun callIncidentMarkAsReadAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 1
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1037, true)
        }
    }
}
