/*
 * Shows the authorizations recorded for a child that the signed-in account has "Full Access" to.
 * Loading runs as a chain of network calls: an access token, then the child mobile access list,
 * then the child list. The two lists are matched to build a child dropdown. When exactly one child
 * qualifies, its authorization list is fetched at once; otherwise picking a child starts a new
 * token request that leads to that list. apiCallFlag tells the shared access-token observer which
 * chain to continue, and most branches end by closing the session, whose observers dismiss the
 * progress dialog in mDialog. Failures become popups whose numeric codes route retry, cancel and
 * OK back to the step to repeat or to finishing the screen, and a RESULT_OK return from the detail
 * screen reloads the list.
 */
package com.landevio.view.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.landevio.R
import com.landevio.adapter.AuthorizationListAdapter
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.injections.AuthorizationInjection
import com.landevio.injections.HealthScreeningInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AccountNameData
import com.landevio.model.AuthorizationData
import com.landevio.model.AuthorizationFieldData
import com.landevio.model.AuthorizationListData
import com.landevio.model.AuthorizationListRequest
import com.landevio.model.AuthorizationListResponse
import com.landevio.model.AuthorizationResponse
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.ChildListDao
import com.landevio.model.ChildListData
import com.landevio.model.CloseSessionResponse
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.AuthorizationViewModel
import com.landevio.view_model.HealthScreeningViewModel
import com.landevio.view_model.LoginViewModel

/**
 * The activity is its own listener for the back button, every popup callback and list-item taps,
 * so the numeric or string code handed to each popup is what tells a shared callback which request
 * to repeat or end.
 */
class AuthorizationActivity: BaseActivity(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, ErrorPopUpDialog.ErrorPopListener,
    AuthorizationListAdapter.OnPhotoClick, ChildListErrorDialog.ChildListErrorPopListener {

    /**
     * Progress dialog created when a token request starts; each new request replaces it, and the
     * close-session and failure observers dismiss it.
     */
    private var mDialog: Dialog? = null
    private lateinit var mUserViewModel: LoginViewModel
    /**
     * 0 makes the next successful access token continue the child-list chain; 1 makes it fetch the
     * authorization list for selectedChildInfo. It is set just before each token request.
     */
    var apiCallFlag = 0
    /**
     * Set when only one child qualifies or when a child is picked from the dropdown, and read with
     * !! on the authorization path.
     */
    private var selectedChildInfo: ChildListDao? = null
    /**
     * Kept so that a network retry with code 1043 can reopen the same detail page; that code is
     * only raised after this field is assigned.
     */
    private lateinit var selectedAuthorizationData: AuthorizationFieldData
    /**
     * Filled from the child mobile access response before the child list is requested, which
     * guarantees it is ready when handleChildListResponse matches against it.
     */
    private var childMobileAccessArrayList: ArrayList<ChildAccessData> = ArrayList()
    private lateinit var mHealthScreeningViewModel: HealthScreeningViewModel
    private lateinit var mAuthorizationViewModel: AuthorizationViewModel
    private var adapter: AuthorizationListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorization)
        setViewData()
        registerClickEvent()
        setAdapter()
        // Must run before getChildListAPI, because it initializes the lateinit view models and
        // registers the observers that carry each response to the next call.
        setUpViewModel()
        getChildListAPI()
    }

    private fun setViewData() {
        findViewById<TextView>(R.id.tv_header_title).text = resources.getString(R.string.str_dashboard_authorizations)
    }

    private fun registerClickEvent() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
    }

    private fun setAdapter() {
        adapter = AuthorizationListAdapter(this)
        val linearLayoutManager = CustomGridLayoutManager(this)
        linearLayoutManager.setScrollEnabled(true)
        findViewById<RecyclerView>(R.id.rv_authorization).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_authorization).adapter = adapter
    }

    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        ).get(LoginViewModel::class.java)

        mHealthScreeningViewModel = ViewModelProvider(
            this,
            HealthScreeningInjection.provideViewModelFactory()
        ).get(HealthScreeningViewModel::class.java)

        mAuthorizationViewModel = ViewModelProvider(
            this,
            AuthorizationInjection.provideViewModelFactory()
        ).get(AuthorizationViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {

        //Access Token
        mUserViewModel.accessTokenResponse.observe(this, object : Observer<AccessTokenResponse> {
            override fun onChanged(response: AccessTokenResponse) {
                when {
                    // Success needs a non-null response and a first message code of 0; messages is
                    // dereferenced with !! in both branches.
                    response.response != null && response.messages!![0].code == 0  -> {
                        // apiCallFlag 0 continues to the child mobile access call; any other value
                        // goes straight to the authorization list for the child already selected.
                        if (apiCallFlag == 0) {
                            mUserViewModel.getChildMobileAccessAPI(this@AuthorizationActivity,childAccessRequest())
                        } else {
                            callAuthorizationListAPI(selectedChildInfo!!)
                        }
                    }
                    else -> {
                        // A rejected token still closes the session, so the progress dialog is
                        // dismissed by the close-session observers while the error popup stays up.
                        mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                        showErrorPopDialog(response.messages!![0].message!!, getString(R.string.str_error), "")
                    }
                }
            }
        })

        // access token failed
        mUserViewModel.accessTokenFailed.observe(this, object : Observer<String> {
            override fun onChanged(errorMsg: String?) {
                mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                errorMessageHandling(errorMsg)
                mDialog?.dismiss()
            }
        })

        //Child Mobile access
        mUserViewModel.childAccessMobileResponse
            .observe(this, object : Observer<ChildAccessMobileResponse> {
                override fun onChanged(response: ChildAccessMobileResponse) {
                    if (response.response != null && response.messages!![0].code == 0) {
                        // Stored before the child list call so handleChildListResponse can match
                        // access entries against children.
                        childMobileAccessArrayList = response.response?.data!!
                        mHealthScreeningViewModel.callChildListAPI(this@AuthorizationActivity,childListRequest())
                    } else {
                        showErrorPopDialog(response.messages!![0].message!!,getString(R.string.str_error), "")
                        mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                    }
                }
            })

        //Child Mobile access failure
        mUserViewModel.childAccessMobileFailed.observe(this, object : Observer<String> {
            override fun onChanged(errorMsg: String?) {
                mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                // A "401" is shown as "no child found" with code 1036, whose OK finishes the
                // screen. Other codes, including null, go through errorMessageHandling.
                if (errorMsg != "401") {
                    errorMessageHandling(errorMsg)
                } else {
                    showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),
                        getString(R.string.str_no_child_list_found_title),
                        "1036")
                }
                mDialog?.dismiss()
            }
        })

        // ChildList
        mHealthScreeningViewModel.childListSuccessResponse()
            .observe(this, object : Observer<GetChildListResponse> {
                override fun onChanged(response: GetChildListResponse) {
                    when {
                        response.response != null && response.messages!![0].code == 0 -> {
                            val childListResponseData: ArrayList<ChildListData> = response.response?.data!!
                            // An empty child list and a list with no usable full-access match end
                            // the same way: close the session and show the 1036 popup that
                            // finishes the activity on OK.
                            if (!AppUtil.isCollectionEmpty(childListResponseData)) {
                                if (!handleChildListResponse(childListResponseData)) {
                                    mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                                    showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),
                                        getString(R.string.str_no_child_list_found_title),
                                        "1036")
                                }
                            } else {
                                mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                                showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),
                                    getString(R.string.str_no_child_list_found_title),
                                    "1036")
                            }
                        }
                        else -> {
                            showErrorPopDialog(response.messages!![0].message!!,
                                getString(R.string.str_error), "")
                            mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                        }
                    }
                }
            })

        // ChildList failed
        mHealthScreeningViewModel.childListFailedResponse().observe(this, object : Observer<String> {
            override fun onChanged(errorCode: String?) {
                mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                errorMessageHandling(errorCode)
                mDialog?.dismiss()
            }
        })

        // get authorization list observer
        mAuthorizationViewModel.authorizationListResponse
            .observe(this, object : Observer<AuthorizationListResponse> {
                override fun onChanged(response: AuthorizationListResponse) {
                    when {
                        // Only a success with a non-null body updates the list; any other response
                        // leaves the rows on screen unchanged.
                        response.response != null && response.messages!![0].code == 0 -> {
                            val responseTestResult: AuthorizationResponse = response.response!!
                            handleAuthorizationListResponse(responseTestResult)
                        }
                    }
                    // Runs for every response, ending the session opened by the token request; the
                    // close-session observers then dismiss the progress dialog.
                    mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                }
            })

        // get authorization list Failed observer
        mAuthorizationViewModel.authorizationListFailedResponse.observe(this, object : Observer<String> {
            override fun onChanged(errorMessage: String?) {
                // A failed fetch empties the list and shows the not-found message, so rows of a
                // previously selected child are not left visible.
                cleanMedicationAdapter()
                mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                mDialog?.dismiss()
            }
        })

        // close session observer
        mUserViewModel.closeSessionResponse.observe(this, object : Observer<CloseSessionResponse> {
            // Closing the session is the last call of most chains, so its success or failure is
            // where the progress dialog ends.
            override fun onChanged(response: CloseSessionResponse) {
                mDialog?.dismiss()
            }
        })

        // close session failed observer
        mUserViewModel.closeSessionFail.observe(this, object : Observer<String?> {
            override fun onChanged(errorCode: String?) {
                mDialog?.dismiss()
            }
        })
    }

    /**
     * Shows the list or the not-found message depending on whether data is empty. Before handing
     * items to the adapter it marks signed ones and sorts them.
     */
    private fun handleAuthorizationListResponse(response: AuthorizationResponse) {
        if (!AppUtil.isCollectionEmpty(response.data)) {
            findViewById<RelativeLayout>(R.id.rl_authorization_list).isVisible = true
            findViewById<TextView>(R.id.tv_not_found_authorization).isVisible = false
            response.data!!.forEach {
                // signature is dereferenced with !!, so an item without one throws here. Items
                // whose signature AppUtil.isDecodedBase64 accepts get authStatus true; the others
                // keep the value they arrived with.
                if (AppUtil.isDecodedBase64(it.fieldData?.signature!!)) {
                    it.fieldData?.authStatus = true
                }
            }
            val allListData = sortList(response.data!!)
            // Clearing first replaces the rows instead of appending to those of an earlier child
            // or an earlier load.
            adapter?.clearAllData()
            adapter?.addAllData(allListData)
        } else {
            // On an empty result the adapter keeps its old rows; they are only hidden behind the
            // not-found message.
            findViewById<RelativeLayout>(R.id.rl_authorization_list).isVisible = false
            findViewById<TextView>(R.id.tv_not_found_authorization).isVisible = true
        }
    }

    private fun sortList(data: List<AuthorizationData>): List<AuthorizationData> {
        // The second sortedWith sets the final order. Because sortedWith is stable, items that the
        // second comparator ranks equal keep the order the first comparator gave them.
        return data.sortedWith(AuthorizationActivitySortListInlinedSortedByClosure<AuthorizationData>())
            .sortedWith(AuthorizationActivitySortListInlinedSortedByDescendingClosure<AuthorizationData>())
    }

    /**
     * Used on a failed authorization fetch: hides the list, shows the not-found text and drops all
     * adapter rows.
     */
    private fun cleanMedicationAdapter() {
        findViewById<RelativeLayout>(R.id.rl_authorization_list).isVisible = false
        findViewById<TextView>(R.id.tv_not_found_authorization).isVisible = true
        adapter?.clearAllData()
    }

    private fun callAuthorizationListAPI(childInfo: ChildListDao) {
        mAuthorizationViewModel.getAuthorizationList(this@AuthorizationActivity, authorizationListRequest(childInfo.childID))
    }

    /**
     * Wraps one child id in a one-entry query array; for example, child id 7 gives queryArray
     * [childId = 7].
     */
    private fun authorizationListRequest(childId: Int): AuthorizationListRequest {
        val authorizationListRequest = AuthorizationListRequest()
        val queryArray = ArrayList<AuthorizationListData>()
        val queryData = AuthorizationListData()
        queryData.childId = childId
        queryArray.add(queryData)
        authorizationListRequest.queryArray = queryArray
        return authorizationListRequest
    }

    private fun childAccessRequest(): ChildAccessMobileRequest {
        val mChildAccessMobileRequest = ChildAccessMobileRequest()
        val queryArray = ArrayList<ChildAccessMobileData>()
        val queryData = ChildAccessMobileData()
        // The stored user name is sent between literal double-quote characters, so abc becomes
        // "abc" with the quotes. With no stored credentials, the safe call yields null and the
        // value becomes "null" in quotes.
        queryData.accountName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this@AuthorizationActivity)?.userName + "\""
        queryArray.add(queryData)
        mChildAccessMobileRequest.queryArray = queryArray
        return mChildAccessMobileRequest
    }

    private fun childListRequest(): GetChildListRequest {
        val getChildListRequest = GetChildListRequest()
        val queryArray = ArrayList<AccountNameData>()
        val queryData = AccountNameData()
        // Same quoting as childAccessRequest, set on dataName instead of accountName.
        queryData.dataName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this@AuthorizationActivity)?.userName + "\""
        queryArray.add(queryData)
        getChildListRequest.queryArray = queryArray
        return getChildListRequest
    }

    /**
     * Returns true when at least one child-list entry matched a "Full Access" access entry and got
     * through the mapping step. It also fills the dropdown and, for a single match, starts the
     * authorization fetch. Any exception outside the inner try makes it return false, which the
     * caller shows as "no child found".
     */
    private fun handleChildListResponse(childListResponseData: ArrayList<ChildListData>): Boolean {
        var isSelectedChildDataExist = false
        try {
            var isChildMatched = false
            val mappingData = java.util.ArrayList<ChildListDao>()
            // Each child from the child list is compared with every access entry; the pair joins
            // only when the childID values are equal and the permission passes
            // childListAccessCriteria.
            for (healthChildData in childListResponseData) {
                for (childAccessData in childMobileAccessArrayList) {
                    if (healthChildData.fieldData?.childID == childAccessData.fieldData?.childID) {
                        if (childListAccessCriteria(childAccessData.fieldData?.mobileAppPermissions)) {
                            try {
                            // The !! and toInt calls throw on a missing field or a non-numeric
                            // campusID or childID. The catch then moves to the next access entry,
                            // so that pair is skipped without setting isChildMatched.
                            if (!AppUtil.isStringEmpty(healthChildData.fieldData?.childID!!)) {
                                mappingData.add(
                                    ChildListDao(healthChildData.fieldData?.accountName!!,
                                        healthChildData.fieldData?.campusID!!.toInt(),
                                        healthChildData.fieldData?.childID!!.toInt(),
                                        healthChildData.fieldData?.firstName!!,
                                        healthChildData.fieldData?.lastName!!,
                                        childAccessData.fieldData?.mobileAppPermissions!!,
                                        healthChildData.fieldData?.roomID!!,
                                        healthChildData.fieldData?.roomName!!,
                                        healthChildData.fieldData?.phoneExtension!!,
                                        healthChildData.fieldData?.phone!!,
                                        childAccessData.fieldData?.parentID!!
                                    )
                                )
                            }
                            } catch (ex: Exception) {
                                continue
                            }
                            // Reached whenever the try block finishes, including when childID was
                            // empty and nothing was added. isChildMatched can therefore be true
                            // while mappingData stays empty.
                            isChildMatched = true
                            // Stops scanning the access list for this child after its first
                            // full-access match, so each child-list entry adds at most one
                            // dropdown item.
                            break
                        }
                    }
                }
            }
            // Example: children with ids 5 and 7, where 5 has "Full Access" and 7 has another
            // permission, give one mapped child. The dropdown is then preset to child 5 and its
            // authorizations are requested with the still-open session.
            if (!AppUtil.isCollectionEmpty(mappingData)) {
                if (mappingData.size == 1) {
                    setChildListSpinner(mappingData!!)
                    callAuthorizationListAPI(mappingData[0])
                } else {
                    setChildListSpinner(mappingData!!)
                    // With several children nothing loads until one is picked, so the session is
                    // closed now; the pick opens a new one through getAuthorizationList.
                    mUserViewModel.callCloseSessionAPI(this@AuthorizationActivity)
                }
            }
            // Assigned only after the whole loop succeeds, so an exception in the loop leaves the
            // result false.
            isSelectedChildDataExist = isChildMatched
        } catch (ex: Exception) {
        }
        return isSelectedChildDataExist
    }

    private fun childListAccessCriteria(accessStr: String?): Boolean {
        // Case-insensitive, so "full access" also qualifies. A null permission compares unequal
        // and gives false.
        return accessStr.equals("Full Access", true)
    }

    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        val adapter = ChildListSpinnerAdapter(this, android.R.layout.simple_dropdown_item_1line, mappingData)
        val dropDownTitle = findViewById<AutoCompleteTextView>(R.id.tv_child_list_authorization)
        // TYPE_NULL keeps the field from taking typed text, so it acts only as a dropdown.
        dropDownTitle.inputType = InputType.TYPE_NULL
        dropDownTitle.setAdapter(adapter)
        dropDownTitle.setOnClickListener(AuthorizationActivitySetChildListSpinnerClosure(dropDownTitle))
        dropDownTitle.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Picking a child replaces selectedChildInfo before the fetch, because the
                // access-token observer reads it once the new token arrives.
                selectedChildInfo = parent?.adapter?.getItem(position) as ChildListDao?
                dropDownTitle.setText(selectedChildInfo?.firstName)
                getAuthorizationList()
            }
        })
        // A single child is preselected so the authorization path, retries and the detail page
        // have a selectedChildInfo without any pick.
        if (mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            dropDownTitle.setText(selectedChildInfo?.firstName)
        }
    }


    /**
     * Reloads the current child's authorizations through a fresh access token; used after a
     * dropdown pick, a 1041 retry and a RESULT_OK return from the detail screen.
     */
    private fun getAuthorizationList() {
        if (AppUtil.isNetworkConnected(this)) {
            // Flag 1 sends the coming token response to callAuthorizationListAPI instead of the
            // child-list chain.
            apiCallFlag = 1
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this@AuthorizationActivity)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1041, true)
        }
    }

    /**
     * Starts the whole chain from the access token; used on create and on retries with codes 1016
     * and 1040.
     */
    private fun getChildListAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 0
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this@AuthorizationActivity)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1040, true)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }

        }
    }

    private fun networkPopDialog(message: String, code: Int, isCancel: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog()
            .getInstance(
                this@AuthorizationActivity,
                resources.getString(R.string.str_network_error),
                message,
                code, isCancel
            )
        networkPopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * 1016 comes from errorMessageHandling and restarts the full child-list chain, even when the
     * failed token request was for the authorization list. 1041 repeats only the authorization
     * fetch, and 1043 reopens the detail page.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016, 1040 -> {
                getChildListAPI()
            }
            1041 -> {
                getAuthorizationList()
            }
            1043 -> {
                openAuthorizationDetailPage(selectedAuthorizationData)
            }
        }
    }

    /**
     * Cancelling a load-related network popup finishes the screen; cancelling 1043 leaves the user
     * on the list.
     */
    override fun cancel(code: Int) {
        when(code) {
            1016,
            1040 ,
            1041 ->
                handleFinishActivity()
        }
    }

    /**
     * Maps a failure code to a popup: "212" offers sign-in and "952" finishes on OK. "110", null
     * and every other code show the server-timeout popup with code 1016, whose retry restarts the
     * child-list chain.
     */
    private fun errorMessageHandling(errorMsg: String?) {
        when (errorMsg) {
            "212" -> {
                infoPopDialog(getString(R.string.str_alert),
                    getString(R.string.str_invalid_user_pwd),
                    getString(R.string.str_signIn),
                    "212"
                )
            }
            "110" -> {
                networkPopDialog(getString(R.string.str_server_timeout),
                    1016, true)
            }
            "952" -> {
                infoPopDialog(getString(R.string.str_error),
                    getString(R.string.str_something_went_wrong),
                    getString(R.string.str_okay),
                    "952",
                )
            }
            else -> {
                networkPopDialog(getString(R.string.str_server_timeout),
                    1016, true)
            }
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoPopUpDialog = InfoPopUpDialog()
        val advListPopup = infoPopUpDialog.getInstance(
            this, title, message, code, strOk, true)
        advListPopup.show(supportFragmentManager, "dialog")
    }

    /**
     * OK on "212" goes to the sign-in page and OK on "952" closes this screen; other codes do
     * nothing.
     */
    override fun handleOkClick(code: String) {
        when(code){
            "212" -> openSignInPage()
            "952" -> {
                handleFinishActivity()
            }
        }
    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorPopUpDialog = ErrorPopUpDialog()
        val advListPopup = errorPopUpDialog.getInstance(this, title, message, code)
        advListPopup.show( supportFragmentManager, "dialog")
    }

    override fun handleErrorPopOk(code: String) {
    }

    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val childListErrorDialog = ChildListErrorDialog()
        val advListPopup = childListErrorDialog.getInstance(this, title, message, code)
        advListPopup.show(supportFragmentManager, "dialog")
    }

    /**
     * Only code 1036, the "no child found" popup, ends the activity.
     */
    override fun handleChildListErrorPopOk(code: String) {
        if(code == "1036"){
            handleFinishActivity()
        }
    }

    /**
     * Stored before opening the page so that a 1043 retry after a network failure reopens the same
     * authorization.
     */
    override fun onAuthorizationItemClick(data: AuthorizationFieldData) {
        selectedAuthorizationData = data
        openAuthorizationDetailPage(data)
    }

    /**
     * Passes the selected child's first name and id and the authorization id to
     * AuthorizationDetailsActivity under request code 1046. Any exception thrown while building or
     * starting the intent is caught and ignored.
     */
    private fun openAuthorizationDetailPage(data: AuthorizationFieldData) {
        try {
            if (AppUtil.isNetworkConnected(this)) {
                val intent = Intent(this@AuthorizationActivity, AuthorizationDetailsActivity::class.java)
                intent.putExtra("Selected_Child_Name", selectedChildInfo?.firstName)
                intent.putExtra("Selected_Child_Id",selectedChildInfo?.childID)
                intent.putExtra("selected_authorization_id",data.childAuthorizationID)
                startActivityForResult(intent, 1046)
            } else {
                networkPopDialog(resources.getString(R.string.str_network_fail), 1043, true)
            }
        } catch (ex: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the detail request 1046 triggers a reload; any other result leaves
        // the current list.
        if (requestCode == 1046 && resultCode == Activity.RESULT_OK) {
            getAuthorizationList()
        }
    }


}
