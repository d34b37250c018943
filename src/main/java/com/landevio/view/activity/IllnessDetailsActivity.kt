/*
 * Shows one child illness record and lets the user mark it as read, sending every server request
 * only after an access-token step. onCreate reads the intent extras, registers the LiveData
 * observers, wires the clicks and then starts loading; the token observer then picks the next
 * request from apiCallFlag. A details response fills five collapsible sections and starts a
 * pending-update check. That check's result, together with the record's notification list, decides
 * whether the bottom area shows the mark-as-read button, a read label or an update-pending label.
 * Confirming mark-as-read sends a notification record, then a pending mobile update built from the
 * same JSON, and then the screen closes; most flows end by closing the session, whose observers
 * dismiss the shared progress dialog.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.adapter.IllnessTemperatureAdapter
import com.landevio.injections.IncidentIllnessInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.IllnessDetailsData
import com.landevio.model.IllnessDetailsRequest
import com.landevio.model.IllnessDetailsRequestData
import com.landevio.model.IllnessMarkAsReadFieldData
import com.landevio.model.IllnessMarkAsReadRequest
import com.landevio.model.IllnessPortalData
import com.landevio.model.IncidentPendingUpdateData
import com.landevio.model.IncidentPendingUpdateRequest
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

import kotlinx.android.synthetic.main.activity_illness_details.*

import org.json.JSONObject

/**
 * Implements the dialog listener interfaces so each popup calls back into this activity with the
 * code it was shown with; tryAgain, cancel and the click handlers branch on that code.
 */
class IllnessDetailsActivity : BaseActivity(), View.OnClickListener,
    InfoPopUpDialog.InfoDialogListener, NetworkPopUpDialog.NetworkFailListener,
    ErrorPopUpDialog.ErrorPopListener, YesNoPopUpDialog.WarningDialogListener,
    ChildListErrorDialog.ChildListErrorPopListener {
    internal lateinit var mUserViewModel: LoginViewModel
    internal lateinit var mIncidentIllnessViewModel: IncidentIllnessViewModel
    /**
     * The progress dialog from the latest AppUtil.showProgressDialog call; each new loader
     * replaces the reference, and it is dismissed by the close-session observers and the failure
     * observers.
     */
    internal var mDialog: Dialog? = null
    /**
     * Read from the Selected_illness_id extra; it is the key for both the details query and the
     * mark-as-read JSON.
     */
    private var selectedIllnessId: String? = ""
    private var selectedChildName: String? = ""
    internal var selectedChildId = 0
    /**
     * 0 makes the next successful token response request details, and 1 makes it request
     * mark-as-read; any other value makes a token response do nothing.
     */
    var apiCallFlag = 0
    /**
     * True when the screen was opened with is_notification; it routes the first load through
     * checkChildAccessAPIs and requires a supervisor signature before the details are shown.
     */
    internal var isNotification = false
    /**
     * Set only by the details success observer, so every method that reads it needs a details
     * response to have arrived first.
     */
    internal lateinit var selectedIllnessDetailsData: IllnessDetailsData
    /**
     * Becomes true once the first non-empty section is opened, so only one section starts
     * expanded; it is never reset, so later responses open nothing new.
     */
    var isExpand = false
    /**
     * Keeps the last mark-as-read request so the follow-up pending mobile update can reuse its
     * jsonData and dataQueueID.
     */
    private lateinit var illnessMarkAsReadRequest: IllnessMarkAsReadRequest
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_illness_details)
        // Intent data must be read before setViewData uses the child name and before the first
        // request uses the illness id.
        getIntentData()
        // Observers are registered before any request starts, so no response can arrive with
        // nobody listening.
        setUpViewModel()
        registerEvents()
        setViewData()
        // Starts the first load only after the views and observers are ready.
        handleIllnessDetailsAPI()
    }

    /**
     * Entry point for the first load and for retries under codes 1016 and 1029; when offline it
     * shows the network popup, whose Try again comes back here.
     */
    private fun handleIllnessDetailsAPI() {
        if (AppUtil.isNetworkConnected(this@IllnessDetailsActivity)) {
            if (!isNotification) illnessDetailsAPI(true) else checkChildAccessAPIs()
        } else {
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1029, true)
        }
    }

    /**
     * Notification path: shows the loader and passes AccessTokenRepository a callback object built
     * with this activity instead of going through the view model's token call.
     */
    private fun checkChildAccessAPIs() {
        mDialog = AppUtil.showProgressDialog(this@IllnessDetailsActivity)
        AccessTokenRepository.getAccessToken(
            this@IllnessDetailsActivity, IllnessDetailsActivityCheckChildAccessAPIsClosure(
                this@IllnessDetailsActivity
            )
        )
    }

    /**
     * The flag is reset to 0 before the token request so the token observer follows up with the
     * details request; isShowLoader false skips creating a new progress dialog.
     */
    internal fun illnessDetailsAPI(isShowLoader: Boolean) {
        if (AppUtil.isNetworkConnected(this@IllnessDetailsActivity)) {
            apiCallFlag = 0
            if (isShowLoader)
                mDialog = AppUtil.showProgressDialog(this@IllnessDetailsActivity)
            mUserViewModel.callAccessTokenApi(this@IllnessDetailsActivity)
        } else {
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1029, true)
        }
    }

    private fun setViewData() {
        tv_header_title.text = resources.getString(R.string.str_illness)
        tv_header_subtitle.text = AppUtil.checkStringEmpty(selectedChildName)
    }

    /**
     * Only the exact string "1" counts as completed (green); null, empty or any other value such
     * as "0" shows incomplete in red.
     */
    private fun setStatus(complete: String?) {
        if (!AppUtil.isStringEmpty(complete)) {
            if (complete == "1") {
                tv_selected_status_illness.text = getString(R.string.str_completed)
                tv_selected_status_illness.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.color_green
                    )
                )
            } else {
                tv_selected_status_illness.text = getString(R.string.str_incompleted)
                tv_selected_status_illness.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.color_red
                    )
                )
            }
        } else {
            tv_selected_status_illness.text = getString(R.string.str_incompleted)
            tv_selected_status_illness.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.color_red
                )
            )
        }
    }

    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(LoginViewModel::class.java)
        mIncidentIllnessViewModel =
            ViewModelProvider(this, IncidentIllnessInjection.provideViewModelFactory()).get(IncidentIllnessViewModel::class.java)
        // Observers depend on both view models, so they are attached only after both exist.
        setUpObserver()
    }

    private fun setUpObserver() {
        // Success requires a non-null response and a first message whose code is 0; the first
        // element of messages is read without a size check, so a token response needs at least one
        // message.
        mUserViewModel.accessTokenResponse.observe(this, { response ->
            if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                // apiCallFlag selects the request to send once a token is available
                when (apiCallFlag) {
                    0 -> {
                        mIncidentIllnessViewModel.callIllnessDetailsApi(
                            this@IllnessDetailsActivity,
                            illnessDetailsRequest()
                        )
                    }
                    1 -> {
                        mIncidentIllnessViewModel.callIllnessMarkAsReadApi(
                            this@IllnessDetailsActivity,
                            illnessMarkAsReadRequest()
                        )
                    }
                    else -> {

                    }
                }

            } else {
                // On a rejected token the session is closed and the first message's text is shown;
                // the close-session observers then remove the loader.
                mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
                showErrorPopDialog(
                    response.messages!![0].message!!,
                    getString(R.string.str_error), ""
                )
            }
        })
        mUserViewModel.accessTokenFailed.observe(this, { s ->
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
            errorMessageHandling(s)
            mDialog?.dismiss()
        })
        // Only the first record in the response data is used; an empty data list fails here.
        mIncidentIllnessViewModel.illnessDetailsSuccessResponse()
            .observe(this, { response ->
                if (response.response != null && response.messages!![0].code != null && response.messages!![0].code == 0) {
                    selectedIllnessDetailsData = response.response?.data!![0]
                    if (isNotification) {
                        // From a notification, a record with no supervisor signature is not shown:
                        // the session closes and popup 1053 appears, and its OK finishes the
                        // activity.
                        if (AppUtil.isStringEmpty(selectedIllnessDetailsData.fieldData?.supervisorSignatureBase)) {
                            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
                            infoPopDialog(getString(R.string.str_alert), getString(R.string.str_supervisor_illness), getString(R.string.str_okay), "1053")
                        } else {
                            handleIllnessDetailsResponse(selectedIllnessDetailsData)
                            // The pending-update check runs only after the sections are filled,
                            // because its request reads childIllnessID from
                            // selectedIllnessDetailsData.
                            callCheckIncidentPendingUpdateAPI()
                        }
                    } else {
                        handleIllnessDetailsResponse(selectedIllnessDetailsData)
                        callCheckIncidentPendingUpdateAPI()
                    }
                } else {
                    showErrorPopDialog(
                        response.messages!![0].message!!,
                        getString(R.string.str_error), ""
                    )
                    mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
                }
            })

        mIncidentIllnessViewModel.illnessDetailsFailedResponse().observe(this, { s ->
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
            errorMessageHandling(s)
            mDialog?.dismiss()
        })

        // A code of 0 shows the pending-state bottom area; any other code leaves that area as it
        // is. The session is closed in both cases.
        mIncidentIllnessViewModel.incidentPendingUpdateSuccessResponse().observe(this, { response ->
            if (response.messages!![0].code != null && response.messages!![0].code == 0)
            {
                handleInComplete(true)
            }
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
        })

        // A failed check takes the false branch of handleInComplete, so the user gets the
        // mark-as-read button unless a Mobile notification already exists.
        mIncidentIllnessViewModel.incidentPendingUpdateFailedResponse().observe(this, { s ->
            handleInComplete(false)
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
        })

        // Mark-as-read is a two-step write: when the first call succeeds, the pending mobile
        // update is sent, and the session is closed only at the end of that chain.
        mIncidentIllnessViewModel.illnessMarkAsReadSuccessResponse()
            .observe(this, { response ->
                if (response.messages!![0].code != null && response.messages!![0].code== 0) {
                    mIncidentIllnessViewModel.callSubmitIncidentPendingMobileUpdateApi(
                        this@IllnessDetailsActivity,
                        submitIncidentPendingMobileUpdateRequest()
                    )
                } else {
                    mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
                }
            })

        mIncidentIllnessViewModel.illnessMarkAsReadFailedResponse().observe(this, { s ->
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
            errorMessageHandling(s)
            mDialog?.dismiss()
        })

        // Only code 0 dismisses the loader, shows the toast and closes the screen; with any other
        // code the screen stays open and the close-session response removes the loader.
        mIncidentIllnessViewModel.submitIncidentPendingUpdateSuccessResponse().observe(this, { response ->
            if (response.messages!![0].code != null && response.messages!![0].code == 0) {
                mDialog?.dismiss()
                Toast.makeText(this@IllnessDetailsActivity, "Illness details marked as read", Toast.LENGTH_SHORT).show()
                handleFinishActivity()

            }
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)

        })

        mIncidentIllnessViewModel.submitIncidentPendingUpdateFailedResponse().observe(this, { s ->
            mUserViewModel.callCloseSessionAPI(this@IllnessDetailsActivity)
            errorMessageHandling(s)
            mDialog?.dismiss()
        })

        // Closing the session is the common last step, so both its outcomes dismiss whatever
        // progress dialog is current.
        mUserViewModel.closeSessionResponse.observe(this, {
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, {
            mDialog?.dismiss()
        })
    }

    private fun callCheckIncidentPendingUpdateAPI() {
        mIncidentIllnessViewModel.callCheckIncidentPendingUpdateApi(
            this@IllnessDetailsActivity, checkIncidentPendingUpdateRequest()
        )
    }

    /**
     * Reads the illnessMarkAsReadRequest field, so illnessMarkAsReadRequest() must have run
     * earlier in the same mark-as-read flow; the queue id and JSON sent here match what was sent
     * before.
     */
    private fun submitIncidentPendingMobileUpdateRequest(): SubmitIncidentPendingMobileUpdateRequest {
        val submitIncidentPendingMobileUpdateRequest =
            SubmitIncidentPendingMobileUpdateRequest()
        val submitIncidentPendingMobileUpdateFieldData =
            SubmitIncidentPendingMobileUpdateFieldData()
        submitIncidentPendingMobileUpdateFieldData.jsonData =
            illnessMarkAsReadRequest.fieldData?.jsonData
        submitIncidentPendingMobileUpdateFieldData.dataQueueID =
            illnessMarkAsReadRequest.fieldData?.dataQueueID
        // The target row is the illness itself, keyed by childIllnessID from the loaded details
        // and the fixed connector table name.
        submitIncidentPendingMobileUpdateFieldData.targetTableID =
            selectedIllnessDetailsData.fieldData?.childIllnessID
        submitIncidentPendingMobileUpdateFieldData.targetTableName =
            "childIllnessParentNotificationConnector"
        submitIncidentPendingMobileUpdateRequest.fieldData =
            submitIncidentPendingMobileUpdateFieldData
        return submitIncidentPendingMobileUpdateRequest
    }

    /**
     * Builds a query with one entry for this illness in the connector table; the response tells
     * whether a pending update already exists.
     */
    private fun checkIncidentPendingUpdateRequest(): IncidentPendingUpdateRequest {
        val incidentPendingUpdateRequest = IncidentPendingUpdateRequest()
        val incidentPendingUpdateDataList = ArrayList<IncidentPendingUpdateData>()
        val incidentPendingUpdateData = IncidentPendingUpdateData()
        incidentPendingUpdateData.targetTableID =
            selectedIllnessDetailsData.fieldData?.childIllnessID
        incidentPendingUpdateData.targetTableName =
            "childIllnessParentNotificationConnector"
        incidentPendingUpdateDataList.add(incidentPendingUpdateData)
        incidentPendingUpdateRequest.queryArray = incidentPendingUpdateDataList
        return incidentPendingUpdateRequest
    }

    /**
     * Produces JSON of the form {"childIllnessParentNotificationConnector": {"<new UUID>":
     * {"childIllnessID", "method": "Mobile", "notificationTS"}}}; the queue id and the record key
     * are two separate random UUIDs.
     */
    private fun illnessMarkAsReadRequest(): IllnessMarkAsReadRequest {
        // Uppercasing with Locale.ROOT keeps the hex letters the same on every device locale.
        val uuid = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        val params = mapOf<String, Any>(
            "childIllnessParentNotificationConnector" to mapOf(
                generateNewUUID()
                        to mapOf(
                    "childIllnessID" to selectedIllnessId,
                    "method" to "Mobile",
                    "notificationTS" to DateUtils.deviceDateTime
                )
            )
        )
        // Stores the request in the field as well as returning it, so the follow-up submit can
        // read it.
        illnessMarkAsReadRequest = IllnessMarkAsReadRequest()
        val fieldData = IllnessMarkAsReadFieldData()
        fieldData.dataQueueID = uuid
        fieldData.jsonData = JSONObject(params).toString()
        illnessMarkAsReadRequest.fieldData = fieldData
        return illnessMarkAsReadRequest
    }

    private fun generateNewUUID(): String {
        val uuid = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        return uuid
    }

    /**
     * Returns the ID of the first entry, in sortIllnessPortalList order, whose method equals
     * "Mobile" ignoring case and whose ID is not empty; otherwise it returns a fresh uppercase
     * UUID.
     */
    private fun getChildIllnessParentNotificationId(): String {
        val uuid = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        try {
            if (selectedIllnessDetailsData.portalData != null) {
                val illnessPortalDataList: ArrayList<IllnessPortalData>? =
                    selectedIllnessDetailsData.portalData?.childIllnessParentNotificationList
                if (!AppUtil.isCollectionEmpty(illnessPortalDataList)) {
                    for (data: IllnessPortalData in sortIllnessPortalList(illnessPortalDataList!!)) {
                        if (data.method.equals("Mobile", true)) {
                            // A null ID makes the !! throw; the catch below turns that into the
                            // fallback UUID, as it does when selectedIllnessDetailsData is not set
                            // yet.
                            if (!AppUtil.isStringEmpty(data.childIllnessParentNotificationID!!)) {
                                return data.childIllnessParentNotificationID!!
                            }
                        }
                    }
                    // A non-empty list with no usable Mobile entry also falls back to the
                    // generated UUID.
                    return uuid
                }
            }
        } catch (e: Exception) {
        }
        return uuid
    }

    /**
     * sortedWith returns a new list, so the portal list held in the details data keeps its order;
     * the ordering rule lives in the comparator object.
     */
    private fun sortIllnessPortalList(data: List<IllnessPortalData>): List<IllnessPortalData> {
        return data.sortedWith(IllnessDetailsActivitySortIllnessPortalListInlinedSortedByDescendingClosure())
    }

    /**
     * Each section is filled in its own try block, so a failure in one section (for example a !!
     * on null) hides only that section and the rest still render.
     */
    private fun handleIllnessDetailsResponse(illnessDetailsData: IllnessDetailsData) {
        tv_selected_date.text = AppUtil.checkStringEmpty(
            DateUtils.parseDate(
                illnessDetailsData.fieldData?.timestampOccurred, DateUtils.dateFormatMMbddbyyyyHmmSS,
                DateUtils.dateFormatMMMsddsyyyyhMMa
            )
        )

        // The completed label is set from the same complete field used by handleComplete and
        // setReadMarkStatus.
        setStatus(illnessDetailsData.fieldData?.complete)
        try {
            if (!AppUtil.isStringEmpty(illnessDetailsData.fieldData?.detail)) {
                tv_illnessDetails.text = AppUtil.stringOnNewLine(illnessDetailsData.fieldData?.detail!!)
                ll_illness_details_parent.visibility = View.VISIBLE
                // Sections are checked in order (details, symptoms, temperature, actions,
                // comments), so the first one with content opens; with empty details and some
                // symptoms, symptoms opens.
                if (!isExpand) {
                    isExpand = true
                    ll_details_illness.visibility = View.VISIBLE
                    iv_illness_details_toggle.setImageResource(R.drawable.ic_minus)
                }
            } else {
                ll_illness_details_parent.visibility = View.GONE
            }
        } catch (e: Exception) {
            ll_illness_details_parent.visibility = View.GONE
        }
        try {
            if (!AppUtil.isStringEmpty(illnessDetailsData.fieldData?.illnessObservedList)) {
                // Semicolon-plus-space separators become bullet lines: "Fever; Cough" becomes
                // "Fever\n•  Cough", and the prefix below gives "•  Fever\n•  Cough".
                // "Fever;Cough" with no space stays one bullet.
                val finalString: String? =
                    illnessDetailsData.fieldData?.illnessObservedList?.replace(
                        "; ",
                        "\n" + "•  "
                    )
                val completeString = "•  $finalString"
                tv_symptomsObserved.text = completeString
                ll_illness_symptoms_parent.visibility = View.VISIBLE
                if (!isExpand) {
                    isExpand = true
                    ll_symptoms.visibility = View.VISIBLE
                    iv_illness_symptoms_toggle.setImageResource(R.drawable.ic_minus)
                }
            } else {
                ll_illness_symptoms_parent.visibility = View.GONE
            }
        } catch (e: Exception) {
            ll_illness_symptoms_parent.visibility = View.GONE
        }
        try {
            if (!AppUtil.isCollectionEmpty(illnessDetailsData.portalData?.childTemperature)) {
                ll_illness_temperature_parent.visibility = View.VISIBLE
                if (!isExpand) {
                    isExpand = true
                    ll_temperature.visibility = View.VISIBLE
                    iv_illness_temperature_toggle.setImageResource(R.drawable.ic_minus)
                }
                // A sorted copy feeds the adapter; a new adapter and layout manager are built on
                // each call, so a second response replaces the rows and does not add to them.
                val childTemperatureDataList =
                    illnessDetailsData.portalData!!.childTemperature!!.sortedWith(IllnessDetailsActivityHandleIllnessDetailsResponseInlinedSortedByDescendingClosure())
                val illnessTemperatureAdapter =
                    IllnessTemperatureAdapter(childTemperatureDataList)
                val manager = CustomGridLayoutManager(this@IllnessDetailsActivity)
                manager.setScrollEnabled(false)
                rv_temperature.layoutManager = manager
                rv_temperature.adapter = illnessTemperatureAdapter
            } else {
                ll_illness_temperature_parent.visibility = View.GONE
            }
        } catch (e: Exception) {
            ll_illness_temperature_parent.visibility = View.GONE
        }
        try {
            // Same bullet conversion as the symptoms list, applied to the actions taken.
            if (!AppUtil.isStringEmpty(illnessDetailsData.fieldData?.actionTakenList)) {
                val finalString: String? =
                    illnessDetailsData.fieldData?.actionTakenList?.replace(
                        "; ",
                        "\n" + "•  "
                    )
                val completeString = "•  $finalString"
                tv_actionTaken.text = completeString
                ll_illness_actions_parent.visibility = View.VISIBLE
                if (!isExpand) {
                    isExpand = true
                    ll_actions.visibility = View.VISIBLE
                    iv_illness_actions_toggle.setImageResource(R.drawable.ic_minus)
                }
            } else {
                ll_illness_actions_parent.visibility = View.GONE
            }
        } catch (e: Exception) {
            ll_illness_actions_parent.visibility = View.GONE
        }
        try {
            if (!AppUtil.isStringEmpty(illnessDetailsData.fieldData?.comments)) {
                tv_illnessComments.text = AppUtil.stringOnNewLine(illnessDetailsData.fieldData?.comments!!)
                ll_illness_comments_parent.visibility = View.VISIBLE
                if (!isExpand) {
                    isExpand = true
                    ll_comments.visibility = View.VISIBLE
                    iv_illness_comments_toggle.setImageResource(R.drawable.ic_minus)
                }
            } else {
                ll_illness_comments_parent.visibility = View.GONE
            }
        } catch (e: Exception) {
            ll_illness_comments_parent.visibility = View.GONE
        }
        // Runs last because it inspects the visibility that the five sections above have just set.
        setRecordNotFound()
    }

    private fun setRecordNotFound() {
        // When none of the five section containers is visible, the not-found text appears and the
        // read-status area is hidden, so no mark-as-read button is offered for an empty record.
        if (ll_illness_details_parent.visibility != View.VISIBLE && ll_illness_symptoms_parent.visibility != View.VISIBLE && ll_illness_temperature_parent.visibility != View.VISIBLE && ll_illness_actions_parent.visibility != View.VISIBLE && ll_illness_comments_parent.visibility != View.VISIBLE) {
            tv_not_found.visibility = View.VISIBLE
            ll_read_status.visibility = View.GONE
        } else {
            tv_not_found.visibility = View.GONE
            ll_read_status.visibility = View.VISIBLE
        }
    }

    /**
     * For a completed record ("1"), a Mobile notification shows the read label and its absence
     * shows the mark-as-read button; any other value is handled by handleInComplete(false).
     */
    private fun handleComplete()
    {
        if (!AppUtil.isStringEmpty(selectedIllnessDetailsData.fieldData?.complete)) {
            if (selectedIllnessDetailsData.fieldData?.complete == "1") {
                if (isMobileMethodContain()) {
                    ll_mark_as_read_illness.visibility = View.GONE
                    ll_read_illness.visibility = View.VISIBLE
                    ll_update_pending.visibility = View.GONE
                } else {
                    ll_mark_as_read_illness.visibility = View.VISIBLE
                    ll_read_illness.visibility = View.GONE
                    ll_update_pending.visibility = View.GONE

                }
            } else
            {
                handleInComplete(false)
            }
        } else
        {
            handleInComplete(false)
        }
    }
    /**
     * A Mobile notification always shows the read label; without one, status true (pending update
     * found) shows update-pending and false shows the mark-as-read button.
     */
    private fun handleInComplete(status: Boolean)
    {
        val flag = isMobileMethodContain()
        if(status)
        {

            if (flag)
            {
                ll_mark_as_read_illness.visibility = View.GONE
                ll_read_illness.visibility = View.VISIBLE
                ll_update_pending.visibility = View.GONE
            }
            else
            {
                ll_mark_as_read_illness.visibility = View.GONE
                ll_read_illness.visibility = View.GONE
                ll_update_pending.visibility = View.VISIBLE
            }
        }else
        {
            if (flag)
            {
                ll_mark_as_read_illness.visibility = View.GONE
                ll_read_illness.visibility = View.VISIBLE
                ll_update_pending.visibility = View.GONE
            }
            else
            {
                ll_mark_as_read_illness.visibility = View.VISIBLE
                ll_read_illness.visibility = View.GONE
                ll_update_pending.visibility = View.GONE
            }
        }
    }
    /**
     * Compares method case-sensitively with "Mobile", unlike getChildIllnessParentNotificationId;
     * a null portal section, an empty list or any exception gives false.
     */
    private fun isMobileMethodContain(): Boolean {
        try {
            if (selectedIllnessDetailsData.portalData != null) {
                val illnessPortalDataList: ArrayList<IllnessPortalData>? =
                    selectedIllnessDetailsData.portalData?.childIllnessParentNotificationList
                if (!AppUtil.isCollectionEmpty(illnessPortalDataList)) {
                    return illnessPortalDataList!!.any { it.method == "Mobile" }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * True forces the update-pending label; false shows the read label for complete "1" and
     * otherwise hands off to incompleteMarkAsReadStatus.
     */
    private fun setReadMarkStatus(isHideBottomView: Boolean) {
        if (isHideBottomView) {
            ll_mark_as_read_illness.visibility = View.GONE
            ll_read_illness.visibility = View.GONE
            ll_update_pending.visibility = View.VISIBLE
        } else {

            if (!AppUtil.isStringEmpty(selectedIllnessDetailsData.fieldData?.complete)) {
                if (selectedIllnessDetailsData.fieldData?.complete == "1") {
                    ll_mark_as_read_illness.visibility = View.GONE
                    ll_read_illness.visibility = View.VISIBLE
                    ll_update_pending.visibility = View.GONE
                } else {
                    incompleteMarkAsReadStatus()
                }
            } else {
                incompleteMarkAsReadStatus()
            }
        }
    }

    /**
     * Starts a new thread on every call and returns at once; the work it runs is defined by that
     * object.
     */
    private fun incompleteMarkAsReadStatus() {
        Thread(IllnessDetailsActivityIncompleteMarkAsReadStatusClosure).start()
    }

    private fun illnessDetailsRequest(): IllnessDetailsRequest {
        val illnessDetailsRequest = IllnessDetailsRequest()
        val illnessDetailsRequestDataList = ArrayList<IllnessDetailsRequestData>()
        val illnessDetailsRequestData = IllnessDetailsRequestData()
        // Requires the Selected_illness_id extra; a null id throws here, inside the token
        // observer.
        illnessDetailsRequestData.childIllnessID = selectedIllnessId!!
        illnessDetailsRequestDataList.add(illnessDetailsRequestData)
        illnessDetailsRequest.queryArray = illnessDetailsRequestDataList
        return illnessDetailsRequest
    }

    private fun getIntentData() {
        selectedIllnessId = intent.getStringExtra("Selected_illness_id")
        selectedChildName = intent.getStringExtra("Selected_Child_Name")
        selectedChildId = intent.getIntExtra("Selected_Child_Id", 0)
        // Missing extras give null strings, child id 0 and isNotification false.
        isNotification = intent.getBooleanExtra("is_notification", false)
    }

    /**
     * Only the section headers, back button and mark-as-read area get clicks; the bodies toggled
     * by the headers are not clickable.
     */
    private fun registerEvents() {
        ll_illness_details.setOnClickListener(this)
        ll_illness_symptoms.setOnClickListener(this)
        ll_illness_actions.setOnClickListener(this)
        ll_illness_comments.setOnClickListener(this)
        ll_illness_temperature.setOnClickListener(this)
        img_back.setOnClickListener(this)
        ll_mark_as_read_illness.setOnClickListener(this)
    }

    /**
     * Each header toggles its own section; mark-as-read only asks for confirmation, and the
     * request starts in handleYesClick.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_illness_details -> handleIncidentHow()
            R.id.ll_illness_symptoms -> handleIncidentWhere()
            R.id.ll_illness_actions -> handleIncidentWhat()
            R.id.ll_illness_comments -> handleIncidentActions()
            R.id.ll_illness_temperature -> handleTemperature()
            R.id.img_back -> handleFinishActivity()
            R.id.ll_mark_as_read_illness -> {
                yesNoPopDialog(getString(R.string.str_illness_status_update_alert))
            }
        }
    }

    /**
     * The body's visibility is the only state kept; the icon follows it, minus when open and plus
     * when closed.
     */
    private fun handleTemperature() {
        if (ll_temperature.visibility == View.VISIBLE) {
            ll_temperature.visibility = View.GONE
            iv_illness_temperature_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_temperature.visibility = View.VISIBLE
            iv_illness_temperature_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Toggles the details body, with the same visibility-and-icon rule as the temperature section.
     */
    private fun handleIncidentHow() {
        if (ll_details_illness.visibility == View.VISIBLE) {
            ll_details_illness.visibility = View.GONE
            iv_illness_details_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_details_illness.visibility = View.VISIBLE
            iv_illness_details_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Toggles the symptoms body.
     */
    private fun handleIncidentWhere() {
        if (ll_symptoms.visibility == View.VISIBLE) {
            ll_symptoms.visibility = View.GONE
            iv_illness_symptoms_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_symptoms.visibility = View.VISIBLE
            iv_illness_symptoms_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Toggles the actions body.
     */
    private fun handleIncidentWhat() {
        if (ll_actions.visibility == View.VISIBLE) {
            ll_actions.visibility = View.GONE
            iv_illness_actions_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_actions.visibility = View.VISIBLE
            iv_illness_actions_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * Toggles the comments body.
     */
    private fun handleIncidentActions() {
        if (ll_comments.visibility == View.VISIBLE) {
            ll_comments.visibility = View.GONE
            iv_illness_comments_toggle.setImageResource(R.drawable.ic_plus)
        } else {
            ll_comments.visibility = View.VISIBLE
            iv_illness_comments_toggle.setImageResource(R.drawable.ic_minus)
        }
    }

    /**
     * All popups share the fragment tag "dialog"; errorCode is passed through to the dialog and
     * comes back in handleErrorPopOk.
     */
    private fun showErrorPopDialog(
        errorDescription: String,
        errorTitle: String, errorCode: String
    ) {
        val errorPopupDialog = ErrorPopUpDialog().getInstance(
            this@IllnessDetailsActivity, errorTitle, errorDescription, errorCode
        )
        errorPopupDialog.show(supportFragmentManager, "dialog")
    }

    internal fun showChildListErrorPopDialog(
        errorDescription: String,
        errorTitle: String, errorCode: String
    ) {
        val errorPopupDialog = ChildListErrorDialog().getInstance(
            this@IllnessDetailsActivity, errorTitle, errorDescription, errorCode
        )
        errorPopupDialog.show(supportFragmentManager!!, "dialog")
    }

    /**
     * Only code 1048 closes the screen when the child-list error is acknowledged; other codes
     * leave it open.
     */
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1048" -> handleFinishActivity()
        }
    }

    private fun errorMessageHandling(errorCode: String?) {
        // 212 leads to sign-in, 952 to a generic error that closes the screen, and every other
        // code, including null, shows the server-timeout popup under 1016.
        when (errorCode) {
            "110" -> {
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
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

            "952" -> {
                infoPopDialog(
                    getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay),
                    "952"
                )
            }
            else -> {
                // Code 1016 means Try again reloads the details through handleIllnessDetailsAPI
                // and Cancel closes the screen.
                networkPopDialog(
                    getString(R.string.str_server_timeout),
                    1016,
                    true
                )
            }
        }
    }

    private fun networkPopDialog(errorDescription: String, code: Int, isNegativeButton: Boolean) {
        val networkPopupDialog = NetworkPopUpDialog().getInstance(
            this@IllnessDetailsActivity, resources.getString(R.string.str_network_error),
            errorDescription, code, isNegativeButton
        )
        networkPopupDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * 1016 and 1029 restart the details load; 1039 retries mark-as-read, which fetches a fresh
     * token with flag 1.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                handleIllnessDetailsAPI()
            }
            1029 -> {
                handleIllnessDetailsAPI()
            }
            1039 -> {
                callIllnessMarkAsReadAPI()
            }
        }
    }

    /**
     * No branch exists for 1039, so cancelling an offline mark-as-read leaves the user on the
     * screen.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
            1029 -> {
                handleFinishActivity()
            }
        }
    }

    private fun infoPopDialog(
        title: String,
        message: String,
        strOk: String,
        code: String
    ) {
        val infoPopupDialog = InfoPopUpDialog().getInstance(
            this@IllnessDetailsActivity,
            title,
            message,
            code,
            strOk,
            true
        )
        infoPopupDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * 212 opens sign-in, and 952 and 1053 close the screen; other codes just dismiss the popup.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> openSignInPage()
            "952" -> {
                handleFinishActivity()
            }
            "1053" -> {
                handleFinishActivity()
            }
        }
    }

    private fun yesNoPopDialog(
        message: String
    ) {
        // The code passed is "", so handleYesClick and handleNoClick get no way to tell
        // confirmations apart.
        val yesNoPopDialog = YesNoPopUpDialog().getInstance(
            this, getString(R.string.str_confirmation),
            message, getString(R.string.str_yes), getString(R.string.str_no), false, ""
        )
        yesNoPopDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Acknowledging a plain error changes nothing; the screen stays as it was.
     */
    override fun handleErrorPopOk(code: String) {
    }

    /**
     * Any Yes starts mark-as-read, because this activity shows only one yes/no prompt.
     */
    override fun handleYesClick(code: String) {
        saveIncidentData()
    }

    /**
     * Declining sends nothing and leaves the bottom area unchanged.
     */
    override fun handleNoClick(code: String) {
    }

    private fun saveIncidentData() {
        callIllnessMarkAsReadAPI()
    }

    /**
     * The flag is set to 1 before the token request so the token observer sends mark-as-read; when
     * offline, popup 1039 lets tryAgain come back here.
     */
    private fun callIllnessMarkAsReadAPI() {
        if (AppUtil.isNetworkConnected(this@IllnessDetailsActivity)) {
            apiCallFlag = 1
            mDialog = AppUtil.showProgressDialog(this@IllnessDetailsActivity)
            mUserViewModel.callAccessTokenApi(this@IllnessDetailsActivity)
        } else {
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(
                message,
                1039,
                true
            )
        }
    }
}
