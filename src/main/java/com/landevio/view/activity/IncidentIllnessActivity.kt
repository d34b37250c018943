/*
 * Shows a parent's incident and illness records for one child in two tabbed lists. Loading is a
 * chain of view-model calls driven by LiveData observers: each request is preceded by an
 * access-token call, and apiCallFlag tells the token observer which request to make next (child
 * access, incident list or illness list). The child list is filtered against the access records to
 * keep children with full mobile access. With one such child, its incidents load at once;
 * otherwise the user picks a child from a dropdown. An incident result always leads to an illness
 * request, pop-up dialog codes drive retry, finish or sign-in, and detail screens report completed
 * items back through onActivityResult.
 */
package com.landevio.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.IllnessListAdapter
import com.landevio.adapter.IncidentListAdapter
import com.landevio.injections.HealthScreeningInjection
import com.landevio.injections.IncidentIllnessInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildListDao
import com.landevio.model.ChildListData
import com.landevio.model.IllnessData
import com.landevio.model.IllnessFieldData
import com.landevio.model.IllnessListRequest
import com.landevio.model.IllnessListRequestData
import com.landevio.model.IllnessResponses
import com.landevio.model.IncidentData
import com.landevio.model.IncidentFieldData
import com.landevio.model.IncidentListRequest
import com.landevio.model.IncidentListRequestData
import com.landevio.model.IncidentResponses
import com.landevio.util.ApiRequestUtil
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.HealthScreeningViewModel
import com.landevio.view_model.IncidentIllnessViewModel
import com.landevio.view_model.LoginViewModel

import java.util.concurrent.atomic.AtomicReference

import kotlinx.android.synthetic.main.activity_incident_illness.*

@SuppressLint("SetTextI18n")
class IncidentIllnessActivity : BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, ErrorPopUpDialog.ErrorPopListener,
    InfoPopUpDialog.InfoDialogListener, IncidentListAdapter.OnPhotoClick,
    IllnessListAdapter.OnPhotoClick, ChildListErrorDialog.ChildListErrorPopListener {

    // Child whose records are shown, set by the dropdown or, when only one child qualifies, by
    // setChildListSpinner. The token observer unwraps it with !! for flags 1 and 2, so it must be
    // set before those requests.
    private var selectedChildInfo: ChildListDao? = null
    internal lateinit var mUserViewModel: LoginViewModel
    internal lateinit var mHealthScreeningViewModel: HealthScreeningViewModel
    private lateinit var mIncidentIllnessViewModel: IncidentIllnessViewModel
    // Progress dialog shown at the start of a load chain. Each new load replaces the reference,
    // and the observers at the end of the chain or on failure dismiss it.
    internal var mDialog: Dialog? = null
    // Access records from the child mobile access call, replaced on each successful response. They
    // are read by handleChildListResponse, which runs only after the child list call that this
    // response triggers.
    internal var childMobileAccessArrayList: ArrayList<ChildAccessData> = ArrayList()
    // Selects what the access-token observer requests next: 0 for child access, 1 for the incident
    // list, 2 for the illness list. It is set just before each token request.
    var apiCallFlag = 0
    internal var adapterIncident: IncidentListAdapter? = null
    internal var adapterIllness: IllnessListAdapter? = null
    // These are lateinit and are read by the detail-opening methods, so reading either one before
    // it is assigned throws UninitializedPropertyAccessException.
    internal lateinit var selectedIncidentData: IncidentFieldData
    internal lateinit var selectedIllnessData: IllnessFieldData

    // onActivityResult updates these lists in place and re-sorts them. They start empty, so a
    // result that arrives before any data changes nothing and counts 0.
    internal var sortedIncidentList: List<IncidentData> = ArrayList()
    internal var sortedIllnessList: List<IllnessData> = ArrayList()

    // Views and adapters are set up and observers registered before getChildListAPI starts the
    // first request, so its responses already have listeners.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incident_illness)
        registerClickEvent()
        setAdapter()
        setUpViewModel()
        getChildListAPI()
    }

    private fun deleteIncidentAndIllness() {
        // Runs the closure on a new background thread; nothing here waits for it to finish.
        val thread = Thread(IncidentIllnessActivityDeleteIncidentAndIllnessClosure)
        thread.start()
    }

    private fun isCheckIncidentIllnessExpiry(updatedTimeStamp: Long): Boolean {
        // One day in milliseconds is 86400 s × 1000 = 86,400,000. With updatedTimeStamp = 1,000,
        // the record counts as expired from 86,401,000 on, that value included.
        val expiryTimeStampInMillis: Long = 86400 * 1000
        return System.currentTimeMillis() >= updatedTimeStamp + expiryTimeStampInMillis
    }

    private fun setAdapter() {
        // Both lists use the same setup: the activity as photo-click listener and a scrollable
        // CustomGridLayoutManager each.
        adapterIncident = IncidentListAdapter(this)
        val layoutManagerForChanges = CustomGridLayoutManager(this)
        layoutManagerForChanges.setScrollEnabled(true)
        rv_incident.layoutManager = layoutManagerForChanges
        rv_incident.adapter = adapterIncident

        adapterIllness = IllnessListAdapter(this)
        val layoutManagerForChange = CustomGridLayoutManager(this)
        layoutManagerForChange.setScrollEnabled(true)
        rv_illness.layoutManager = layoutManagerForChange
        rv_illness.adapter = adapterIllness
    }

    private fun getChildListAPI() {
        // Starts the chain with flag 0 so the token observer asks for child access. Offline, the
        // network dialog gets code 1040; its retry in tryAgain calls this method again and its
        // cancel finishes the activity.
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 0
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this@IncidentIllnessActivity)
        } else {
            val message = resources.getString(R.string.str_network_fail)
            val pFlag = true
            val requestCode = 1040
            networkPopDialog(message, requestCode, pFlag)
        }
    }

    private fun registerClickEvent() {
        // The incident tab is shown first, and onClick swaps the tab indicator and the list
        // containers together.
        img_back.setOnClickListener(this)
        ll_incident.setOnClickListener(this)
        ll_illness.setOnClickListener(this)
        tv_header_title.text = resources.getString(R.string.str_illness_incident)
        incident_view.visibility = View.VISIBLE
        illness_view.visibility = View.GONE
    }

    override fun onClick(view: View?) {
        // view may be null, and a null or unknown id falls through with no action.
        when (view?.id) {
            R.id.img_back -> handleFinishActivity()
            R.id.ll_illness -> {
                incident_view.visibility = View.GONE
                illness_view.visibility = View.VISIBLE
                ll_incident_list.visibility = View.GONE
                ll_illness_list.visibility = View.VISIBLE
            }
            R.id.ll_incident -> {
                illness_view.visibility = View.GONE
                incident_view.visibility = View.VISIBLE
                ll_incident_list.visibility = View.VISIBLE
                ll_illness_list.visibility = View.GONE
            }
        }
    }

    private fun setUpViewModel() {
        // Each view model comes from its own injection factory and is scoped to this activity.
        // Observers are attached only after all three exist.
        mUserViewModel =
            ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(
                LoginViewModel::class.java
            )
        mHealthScreeningViewModel =
            ViewModelProvider(this, HealthScreeningInjection.provideViewModelFactory()).get(
                HealthScreeningViewModel::class.java
            )
        mIncidentIllnessViewModel =
            ViewModelProvider(this, IncidentIllnessInjection.provideViewModelFactory()).get(
                IncidentIllnessViewModel::class.java
            )
        setUpObserver()
    }

    private fun setUpObserver() {
        // Get Access Token API Observer
        mUserViewModel.accessTokenResponse.observe(this) {
            // A token response with code 0 dispatches on apiCallFlag. Any other code, or a missing
            // response, closes the session and shows the first message, so such responses are
            // expected to carry at least one message.
            if (it.response != null) {
                val statusCode = it.messages!![0].code
                if (statusCode == 0) {
                    when (apiCallFlag) {
                        0 -> {
                            mUserViewModel.getChildMobileAccessAPI(
                                this@IncidentIllnessActivity,
                                childAccessRequest()
                            )
                        }
                        // Flags 1 and 2 unwrap selectedChildInfo with !!. A flag-2 request after a
                        // single-child load relies on setChildListSpinner having already set it.
                        1 -> getIncidentListAPI(selectedChildInfo!!)

                        2 -> {
                            getIllnessListAPI(selectedChildInfo!!)
                        }
                    }
                } else {
                    mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                    showErrorPopDialog(
                        it.messages!![0].message!!,
                        getString(R.string.str_error),
                        ""
                    )
                }
            } else {
                mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error), "")
            }
        }
        // On a token transport failure the session is closed, the error code is mapped to a dialog
        // and the progress dialog is dropped.
        mUserViewModel.accessTokenFailed.observe(this) {
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            errorMessageHandling(it)
            mDialog?.dismiss()
        }
        // Child Mobile Access List API Response Observer
        mUserViewModel.childAccessMobileResponse.observe(this) {
            if (it.response != null) {
                val statusCode = it.messages!![0].code
                if (statusCode == 0) {
                    // Saved before the child list request so that handleChildListResponse can
                    // match children against it.
                    childMobileAccessArrayList = it.response?.data!!
                    mHealthScreeningViewModel.callChildListAPI(this, ApiRequestUtil.childListRequest(this@IncidentIllnessActivity))
                } else {
                    showErrorPopDialog(
                        it.messages!![0].message!!,
                        getString(R.string.str_error),
                        ""
                    )
                    mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                }
            } else {
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error), "")
                mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            }
        }

        // Code "401" is treated as no accessible child and shows the dialog whose OK ("1034")
        // finishes the activity; other codes go through errorMessageHandling.
        mUserViewModel.childAccessMobileFailed.observe(this) {
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            when (it) {
                "401" -> {
                    showChildListErrorPopDialog(
                        getString(R.string.str_no_child_list_found),
                        getString(R.string.str_no_child_list_found_title),
                        "1034"
                    )
                }
                else -> {
                    errorMessageHandling(it)
                }
            }
            mDialog?.dismiss()
        }
        // Child List API Response Observer
        mHealthScreeningViewModel.childListSuccessResponse().observe(this) {
            if (it.response != null) {
                val statusCode = it.messages!![0].code
                if (statusCode == 0) {
                    val childListResponseData = it.response?.data
                    // A non-empty list that yields no qualifying child and an empty list end the
                    // same way: the dialog is dismissed, the session closed and the no-child
                    // dialog shown.
                    if (!AppUtil.isCollectionEmpty(childListResponseData!!)) {
                        if(!handleChildListResponse(childListResponseData)){
                            mDialog?.dismiss()
                            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                            showChildListErrorPopDialog(
                                getString(R.string.str_no_child_list_found),
                                getString(R.string.str_no_child_list_found_title),
                                "1034"
                            )
                        }
                    } else {
                        mDialog?.dismiss()
                        mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                        showChildListErrorPopDialog(
                            getString(R.string.str_no_child_list_found),
                            getString(R.string.str_no_child_list_found_title),
                            "1034"
                        )
                    }
                } else {
                    mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                    showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error), "")
                }
            } else {
                mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error), "")
            }
        }

        mHealthScreeningViewModel.childListFailedResponse().observe(this) { errorCode ->
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            errorMessageHandling(errorCode)
            mDialog?.dismiss()
        }

        // Whatever the incident result, the session is closed and the illness list requested next.
        // The progress dialog stays up until an illness observer fires.
        mIncidentIllnessViewModel.incidentListSuccessResponse().observe(this) {
            if (it.response != null) {
                val statusCode = it.messages!![0].code
                // A non-zero status leaves the incident list as it was; only code 0 loads data.
                if (statusCode == 0) {
                    setIncidentData(it.response!!)
                }
            }
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            callIllnessListAPIs()
        }

        // A failed incident call empties the incident list but still moves on to illness, so one
        // failure does not block the other list.
        mIncidentIllnessViewModel.incidentListFailedResponse().observe(this) {
            clearIncidentAdapter()
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            callIllnessListAPIs()
        }

        mIncidentIllnessViewModel.illnessListSuccessResponse().observe(this) {
            if (it.response != null) {
                val statusCode = it.messages!![0].code
                if (statusCode == 0) {
                    setIllnessData(it.response!!)
                }
            }
            // End of the load chain: the session is closed and the progress dialog opened by
            // getChildListAPI or callIncidentAPIs is dismissed.
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            mDialog?.dismiss()
        }

        mIncidentIllnessViewModel.illnessListFailedResponse().observe(this) {
            clearIllnessAdapter()
            mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
            mDialog?.dismiss()
        }

        // Close-session results go to a shared observer, and a failed close just dismisses the
        // progress dialog.
        mUserViewModel.closeSessionResponse.observe(this, IncidentIllnessCloseSessionObserver)
        mUserViewModel.closeSessionFail.observe(this) { mDialog?.dismiss() }

    }

    // Flag 2 plus a fresh token request makes the token observer ask for the illness list of
    // selectedChildInfo.
    private fun callIllnessListAPIs() {
        apiCallFlag = 2
        mUserViewModel.callAccessTokenApi(this)
    }

    /* Child Access API Req Data*/
    private fun childAccessRequest(): ChildAccessMobileRequest {
        val childAccessRequest = ChildAccessMobileRequest()
        val ids = ArrayList<ChildAccessMobileData>()
        val mAccountNumberData = ChildAccessMobileData()
        val mLoginCredentials =
            SharePreferenceUtil.getPrefLoginCredentials(this@IncidentIllnessActivity)
        // The username is wrapped in literal double quotes, so abc becomes "abc". With no stored
        // credentials the ?. call yields null, whose toString() gives the text null, which is sent
        // as "null".
        mAccountNumberData.accountName = "\"" + mLoginCredentials?.userName.toString() + "\""
        ids.add(mAccountNumberData)
        childAccessRequest.queryArray = ids
        return childAccessRequest
    }

    // Builds the dropdown entries by joining child records with access records on childID and
    // keeping only Full Access matches. It returns whether any match got through without an
    // exception.
    private fun handleChildListResponse(childListResponseData: ArrayList<ChildListData>): Boolean {
        var isParentCanAddIncident = false
        try {

            val infoList: MutableList<ChildListDao> = ArrayList()
            // For each child, the access records are checked in order until one qualifies, so at
            // most one entry is added per child.
            for (mMapData in childListResponseData) {
                for(childMobileAccessData in childMobileAccessArrayList) {
                    if (mMapData.fieldData?.childID == childMobileAccessData.fieldData?.childID) {
                        if(childListAccessCriteria(childMobileAccessData.fieldData?.mobileAppPermissions)){
                            // Any null field (!!), or a campusID or childID that is not an
                            // integer, throws here. The continue then skips to the next access
                            // record for the same child instead of dropping the whole list.
                            try {
                            if (!AppUtil.isStringEmpty(mMapData.fieldData?.childID!!)) {

                                infoList.add(
                                    ChildListDao(
                                        mMapData.fieldData?.accountName!!,
                                        mMapData.fieldData?.campusID!!.toInt(),
                                        mMapData.fieldData?.childID!!.toInt(),
                                        mMapData.fieldData?.firstName!!,
                                        mMapData.fieldData?.lastName!!,
                                        childMobileAccessData.fieldData?.mobileAppPermissions!!,
                                        mMapData.fieldData?.roomID!!,
                                        mMapData.fieldData?.roomName!!,
                                        mMapData.fieldData?.phoneExtension!!,
                                        mMapData.fieldData?.phone!!,
                                        childMobileAccessData.fieldData?.parentID!!

                                    )
                                )
                            }
                            } catch (ex: Exception) {
                                continue
                            }
                            // Reached only when no exception was thrown. The flag turns true even
                            // if an empty childID meant nothing was added, and break stops the
                            // scan of access records for this child.
                            isParentCanAddIncident = true
                            break
                        }
                    }
                }
            }
            // The spinner is filled before getIncidentListAPI so that, with one child,
            // selectedChildInfo is already set for the later illness request. With several
            // children the chain stops here, the session is closed and the user must pick one.
            if (!AppUtil.isCollectionEmpty(infoList)) {
                setChildListSpinner(infoList)
                // With exactly one child, the incident list is requested directly, without a new
                // token request.
                if (infoList.size == 1) {
                    getIncidentListAPI(infoList[0])

                } else {
                    mUserViewModel.callCloseSessionAPI(this@IncidentIllnessActivity)
                    mDialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            // Any exception outside the per-record catch, including one from the spinner or the
            // incident call, reports no qualifying child.
            isParentCanAddIncident = false
        }
        return isParentCanAddIncident
    }

    private fun childListAccessCriteria(accessStr: String?): Boolean {
        // This is a case-insensitive exact match: "full access" passes, "Full Access " with a
        // trailing space does not, and a null string compares false.
        return (accessStr.equals("Full Access", ignoreCase = true))
    }

    // Resets the count badge to 0 and shows the empty-state text; the illness version below
    // mirrors it.
    private fun clearIncidentAdapter() {
        tv_incident_count.text = "0"
        adapterIncident?.clearAllData()
        tv_not_found_incident.visibility = View.VISIBLE
    }

    private fun clearIllnessAdapter() {
        tv_illness_count.text = "0"
        adapterIllness?.clearAllData()
        tv_not_found_illness.visibility = View.VISIBLE
    }

    private fun setIncidentData(response: IncidentResponses) {
        // Counter starting at 0, handed to the background closure. On the empty branch, its
        // initial 0 is shown as the count.
        val countIncident = AtomicReference<Int?>(0)
        if (!AppUtil.isCollectionEmpty(response.data)) {
            val thread = Thread(IncidentIllnessActivitySetIncidentDataClosure(this@IncidentIllnessActivity, response, countIncident))
            thread.start()
        } else {
            adapterIncident?.clearAllData()
            tv_not_found_incident.visibility = View.VISIBLE
            tv_incident_count.text = countIncident.get().toString()
        }
    }

    // Two sorts are applied in turn, and sortedWith is stable. The second comparator therefore
    // decides the order, and the descending one only breaks its ties. A null list throws at !!.
    internal fun sortIncidentList(sortedIncidentList: List<IncidentData>?): List<IncidentData> {
        val listSort: List<IncidentData> = sortedIncidentList!!
            .sortedWith(IncidentIllnessActivitySortIncidentListInlinedSortedByDescendingClosure<IncidentData>())
            .sortedWith(IncidentIllnessActivitySortIncidentListInlinedSortedByClosure<IncidentData>())
        return listSort
    }

    private fun setIllnessData(response: IllnessResponses) {
        val countIllness = AtomicReference<Int?>(0)
        if (!AppUtil.isCollectionEmpty(response.data)) {
            val thread = Thread(IncidentIllnessActivitySetIllnessDataClosure(this@IncidentIllnessActivity, response, countIllness))
            thread.start()
        } else {
            adapterIllness?.clearAllData()
            tv_not_found_illness.visibility = View.VISIBLE
            tv_illness_count.text = countIllness.get().toString()
        }
    }

    internal fun sortIllnessList(sortedIllnessList: List<IllnessData>?): List<IllnessData> {
        val listSort: List<IllnessData> = sortedIllnessList!!
            .sortedWith(IncidentIllnessActivitySortIllnessListInlinedSortedByDescendingClosure<IllnessData>())
            .sortedWith(IncidentIllnessActivitySortIllnessListInlinedSortedByClosure<IllnessData>())
        return listSort
    }

    // Shows the dashboard and incident heading, then requests incidents for this child's ID. The
    // response arrives in incidentListSuccessResponse or incidentListFailedResponse.
    private fun getIncidentListAPI(childListDao: ChildListDao) {
        ll_incident_illness_dashboard.visibility = View.VISIBLE
        tv_heading_incident.visibility = View.VISIBLE
        mIncidentIllnessViewModel.callIncidentListApi(this@IncidentIllnessActivity, incidentListRequest(childListDao.childID))
    }

    private fun getIllnessListAPI(childListDao: ChildListDao) {
        mIncidentIllnessViewModel.callIllnessListApi(this@IncidentIllnessActivity, illnessListRequest(childListDao.childID))
    }

    // The query holds a single entry carrying the child ID, and illnessListRequest below builds
    // the same shape.
    private fun incidentListRequest(childId: Int): IncidentListRequest {
        val incidentListRequest = IncidentListRequest()
        val incidentList: ArrayList<IncidentListRequestData> = ArrayList()
        val data = IncidentListRequestData()
        data.childId = childId
        incidentList.add(data)
        incidentListRequest.queryArray = incidentList
        return incidentListRequest
    }

    private fun illnessListRequest(childId: Int): IllnessListRequest {
        val illnessListRequest = IllnessListRequest()
        val illnessList: ArrayList<IllnessListRequestData> = ArrayList()
        val data = IllnessListRequestData()
        data.childId = childId
        illnessList.add(data)
        illnessListRequest.queryArray = illnessList
        return illnessListRequest
    }

    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        val mAdapterListSpinnerList = ChildListSpinnerAdapter(this, android.R.layout.simple_dropdown_item_1line, mappingData)
        // Input type 0 turns off text entry so the field acts as a dropdown. The click listener
        // closure receives the field.
        val textView = txt_child_name as AutoCompleteTextView
        textView.setInputType(0)
        textView.setAdapter(mAdapterListSpinnerList)
        textView.setOnClickListener(IncidentIllnessActivitySetChildListSpinnerClosure(textView))
        // Picking a child stores it, shows its first name and reloads both lists through
        // callIncidentAPIs.
        textView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                selectedChildInfo = parent.adapter.getItem(position) as ChildListDao?
                textView.setText(selectedChildInfo?.firstName)
                callIncidentAPIs()
            }

        // A single child is preselected without firing the item listener; handleChildListResponse
        // then loads its incidents itself.
        if (mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            textView.setText(selectedChildInfo?.firstName)
        }
    }

    // Flag 1 makes the token observer request incidents for selectedChildInfo. Offline, code 1027
    // lets tryAgain call this method again.
    private fun callIncidentAPIs() {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 1
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this@IncidentIllnessActivity)
        } else {
            val message = resources.getString(R.string.str_network_fail)
            val pFlag = true
            val requestCode = 1027
            networkPopDialog(message, requestCode, pFlag)
        }
    }

    // Every pop-up here is shown on the activity's fragment manager with the tag dialog.
    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorPopDailog = ErrorPopUpDialog().getInstance(this, title, message, code)
        val ft = supportFragmentManager
        errorPopDailog.show(ft, "dialog")
    }

    // "110" and any unlisted code, null included, show the server-timeout network dialog with code
    // 1016. "212" and "952" show info dialogs whose OK is handled in handleOkClick.
    private fun errorMessageHandling(code: String?) {
        when (code) {
            "110" -> {
                val message = getString(R.string.str_server_timeout)
                val requestCode = 1016
                networkPopDialog(message, requestCode, true)
            }
            "212" -> {
                val title = getString(R.string.str_alert)
                val message = getString(R.string.str_invalid_user_pwd)
                val mOK = getString(R.string.str_signIn)
                infoPopDialog(title, message, mOK, "212")
            }
            "952" -> {
                val title = getString(R.string.str_error)
                val message = getString(R.string.str_something_went_wrong)
                val mOK = getString(R.string.str_okay)
                infoPopDialog(title, message, mOK, "952")
            } else -> {
            val message = getString(R.string.str_server_timeout)
            val requestCode = 1016
            networkPopDialog(message, requestCode, true)
        }
        }
    }

    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val networkPopDialog = NetworkPopUpDialog()
            .getInstance(
                this,
                resources.getString(R.string.str_network_error),
                message,
                code,
                flag
            )
        val ft = supportFragmentManager
        networkPopDialog.show(ft, "dialog")
    }

    // Retry for network dialogs: each code reruns the step that raised it, and 1016 goes through
    // handleApiTimeOut. Unknown codes do nothing.
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> handleApiTimeOut()
            1040 -> getChildListAPI()
            1027 -> callIncidentAPIs()
            1028 -> handleIncidentDetails()
            1029 -> handleIllnessDetails()
        }
    }

    // Cancelling any of the five network dialogs finishes the activity.
    override fun cancel(code: Int) {
        when (code) {
            1016,
            1040,
            1027,
            1028,
            1029 -> handleFinishActivity()
        }
    }

    private fun handleApiTimeOut() {
        // With a child chosen, both lists are cleared and reloaded from the incident step. Without
        // one, the whole chain restarts from the child list.
        if (selectedChildInfo != null) {
            clearIllnessAdapter()
            clearIncidentAdapter()
            callIncidentAPIs()
        } else {
            getChildListAPI()
        }
    }

    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val errorPopDailog = ChildListErrorDialog().getInstance(this, title, message, code)
        val ft = supportFragmentManager
        errorPopDailog.show(ft, "dialog")
    }

    // "1034" is the no-accessible-child dialog, and confirming it leaves the screen.
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1034" -> handleFinishActivity()
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoPopDialog = InfoPopUpDialog().getInstance(
            this,
            title,
            message,
            code,
            strOk,
            true
        )
        val ft = supportFragmentManager
        infoPopDialog.show(ft, "dialog")
    }

    // "952" finishes the activity and "212" opens the sign-in page.
    override fun handleOkClick(code: String) {
        when (code) {
            "952" -> handleFinishActivity()
            "212" -> openSignInPage()
        }
    }

    override fun onIncidentItemClick(data: IncidentFieldData) {
        // Handled on a new background thread by a closure that is given this activity and the
        // tapped item.
        val thread = Thread(IncidentIllnessActivityOnIncidentItemClickClosure(this@IncidentIllnessActivity, data))
        thread.start()
    }

    internal fun handleIncidentDetails() {
        // Offline, the dialog's code 1028 makes tryAgain call this method again.
        if (AppUtil.isNetworkConnected(this)) {
            openIncidentDetailActivity()
        } else {
            val message = getString(R.string.str_network_fail)
            networkPopDialog(message, 1028, true)
        }
    }

    private fun openIncidentDetailActivity() {
        val intentTwo = Intent(this@IncidentIllnessActivity, IncidentDetailsActivity::class.java)
        // Request code 1025 ties the result to the incident branch of onActivityResult. The child
        // extras are null if no child is selected.
        intentTwo.putExtra("Selected_incident_is", selectedIncidentData.childIncidentID)
        intentTwo.putExtra("Selected_Child_Name", selectedChildInfo?.firstName)
        intentTwo.putExtra("Selected_Child_Id", selectedChildInfo?.childID)
        startActivityForResult(intentTwo, 1025)
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    override fun onIllnessItemClick(data: IllnessFieldData) {
        val thread = Thread(IncidentIllnessActivityOnIllnessItemClickClosure(this, data))
        thread.start()
    }

    internal fun handleIllnessDetails() {
        // Works like handleIncidentDetails, with retry code 1029.
        if (AppUtil.isNetworkConnected(this)) {
            openIllnessDetailsActivity()
        } else {
            val message = getString(R.string.str_network_fail)
            val requestCode = 1029
            networkPopDialog(message, requestCode, true)
        }
    }

    private fun openIllnessDetailsActivity() {
        val sendIllnessId = Intent(this@IncidentIllnessActivity, IllnessDetailsActivity::class.java)
        sendIllnessId.putExtra("Selected_illness_id", selectedIllnessData.childIllnessID)
        sendIllnessId.putExtra("Selected_Child_Name", selectedChildInfo?.firstName)
        sendIllnessId.putExtra("Selected_Child_Id", selectedChildInfo?.childID)
        // Request code 1026 matches the illness branch of onActivityResult.
        startActivityForResult(sendIllnessId, 1026)
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from the incident screen carries the ID of the handled incident. The intent
        // is unwrapped with !!, so that result must include data.
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            val incidentRefId = data!!.getStringExtra("Selected_Child_Incident_Id")
            // Marks only the first entry with that ID as complete ("1"); an ID that is not found
            // changes nothing.
            for (incidentData in sortedIncidentList) {
                if (incidentData.fieldData?.childIncidentID == incidentRefId) {
                    incidentData.fieldData?.complete = "1"
                    break
                }
            }
            // Counts entries still open, those whose complete is "0" or empty. Example: flags "0",
            // "", "1" with the first one matched become "1", "", "1", giving a count of 1. A null
            // flag counts as neither.
            var countIncident = 0
            for (incidentData in sortedIncidentList) {
                if (incidentData.fieldData?.complete == "0" ||
                    incidentData.fieldData?.complete.equals("") ) {
                    countIncident++
                }
            }
            tv_incident_count.text = countIncident.toString()
            // The adapter is refilled with a re-sorted copy, and sortedIncidentList itself keeps
            // its order.
            adapterIncident?.clearAllData()
            adapterIncident?.addAllData(sortIncidentList(sortedIncidentList))
        } else if (requestCode == 1026 && resultCode == RESULT_OK) {
            // The illness branch mirrors the incident branch, with its own ID extra, count and
            // adapter.
            val illnessRefId = data!!.getStringExtra("Selected_Child_Illness_Id")
            for (illnessData in sortedIllnessList) {
                if (illnessData.fieldData?.childIllnessID == illnessRefId) {
                    illnessData.fieldData?.complete = "1"
                    break
                }
            }
            var countIllness = 0
            for (illnessData in sortedIllnessList) {
                if (illnessData.fieldData?.complete == "0" ||
                    illnessData.fieldData?.complete.equals("")
                ) {
                    countIllness++
                }
            }
            tv_illness_count.text = countIllness.toString()
            adapterIllness?.clearAllData()
            adapterIllness?.addAllData(sortIllnessList(sortedIllnessList))
        }
    }

    // Confirming the error pop-up needs no further action here
    override fun handleErrorPopOk(code: String) {
    }
}
