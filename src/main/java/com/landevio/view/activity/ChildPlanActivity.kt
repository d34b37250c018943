/*
 * Lets the user pick a child, a plan type and a status, then opens the plan detail screen that
 * matches the type. On creation it starts a chain of network calls in which each LiveData observer
 * starts the next step: access token, then the child mobile access list, then the child list. A
 * child is offered only if it has a matching access record marked "Full Access". When a step
 * fails, the code calls close-session and shows a dialog, and the dialog's code routes back into
 * tryAgain, cancel or handleOkClick. The progress dialog kept in mDialog is dismissed by the
 * close-session observers or by the failure observers.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.StatusAdapter
import com.landevio.adapter.TypeAdapter
import com.landevio.injections.ChildPlanInjection
import com.landevio.injections.HealthScreeningInjection
import com.landevio.injections.LoginInjection
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AccountNameData
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.ChildListDao
import com.landevio.model.ChildListData
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.ChildPlanViewModel
import com.landevio.view_model.HealthScreeningViewModel
import com.landevio.view_model.LoginViewModel

/**
 * Implements the dialog listener interfaces so that each pop-up passed this activity can report
 * its OK, retry or cancel choice, keyed by the code string or number it was shown with.
 */
class ChildPlanActivity : BaseActivity(), View.OnClickListener,
    ErrorPopUpDialog.ErrorPopListener, InfoPopUpDialog.InfoDialogListener,
    NetworkPopUpDialog.NetworkFailListener, ChildListErrorDialog.ChildListErrorPopListener {

    /**
     * Variables
     */
    private lateinit var mUserViewModel : LoginViewModel
    /**
     * Supplies the child list request and its success and failure LiveData, which form the third
     * step of the loading chain.
     */
    private lateinit var mHealthScreeningViewModel : HealthScreeningViewModel
    /**
     * Validates the three selections before navigation and reports failures through
     * validationLiveData.
     */
    private lateinit var mChildPlanViewModel : ChildPlanViewModel
    /**
     * Holds the progress dialog created in getChildListAPI, so that later observers can dismiss
     * it. It stays null when the network check fails.
     */
    private var mDialog: Dialog? = null

    /**
     * Holds the status, type and child chosen from the dropdowns. Each stays null until the user
     * picks an item, except the child, which is preselected when only one exists. All three are
     * passed to validation and then put into the detail screen's intent.
     */
    private var selectedStatus : String? = null
    private var selectedType : String? = null
    private var selectedChildInfo : ChildListDao? = null
    /**
     * Filled from the child mobile access response before the child list is requested.
     * handleChildListResponse reads it to match child IDs, so the list must be set first.
     */
    private var childMobileAccessArrayList = ArrayList<ChildAccessData>()

    /**
     * Life Cycle Methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_plan)
        setViewData()
        registerClickEvent()
        // Must run before getChildListAPI, because that call uses the lateinit mUserViewModel.
        // Calling it earlier would throw an UninitializedPropertyAccessException.
        setUpViewModel()
        getChildListAPI()
        setTypeSpinner()
        setStatusSpinner()
    }

    /**
     * Local Methods
     */
    private fun setViewData(){
        val tvHeaderTitle = findViewById<TextView>(R.id.tv_header_title)
        tvHeaderTitle.text = resources.getString(R.string.str_dashboard_child_plans)
    }

    //registers click events for the header back icon and the buttons
    private fun registerClickEvent() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener(this)
    }

    private fun setUpViewModel(){
        //sets the view model and it's observer
        mUserViewModel = ViewModelProvider(this,LoginInjection.provideViewModelFactory()).get(LoginViewModel::class.java)
        mHealthScreeningViewModel = ViewModelProvider(this,HealthScreeningInjection.provideViewModelFactory()).get(HealthScreeningViewModel::class.java)
        mChildPlanViewModel = ViewModelProvider(this,ChildPlanInjection.provideViewModelFactory()).get(ChildPlanViewModel::class.java)
        // Observers are registered once here with this activity as lifecycle owner, so their
        // callbacks stop when the activity is destroyed.
        setUpObserver()
    }

    private fun setUpObserver(){
        //observers for access token APIs
        mUserViewModel.accessTokenResponse.observe(this, object : Observer<AccessTokenResponse> {
            override fun onChanged(response: AccessTokenResponse?) {
                // Success needs a non-null response body and a first message with code 0. The code
                // asserts that messages is non-null and assumes it has at least one entry.
                if (response!!.response != null && response.messages!![0].code == 0) {
                    // Starts the second step of the chain with a request built from the stored
                    // login user name.
                    mUserViewModel.getChildMobileAccessAPI(this@ChildPlanActivity,childAccessRequest())
                    return
                }else{
                    // On a rejected token the session is closed first. The progress dialog is then
                    // dismissed when the close-session result arrives, while the error dialog
                    // stays on screen.
                    mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
                    showErrorPopDialog(response.messages!![0].message!!,getString(R.string.str_error), "")
                }
            }
        })

        mUserViewModel.accessTokenFailed.observe(this,Observer{
            mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
            // The failure value is a code string, which errorMessageHandling maps to a network,
            // sign-in or generic error dialog.
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        //observers for child mobile access APIs
        mUserViewModel.childAccessMobileResponse.observe(this, object : Observer<ChildAccessMobileResponse> {
            override fun onChanged(response: ChildAccessMobileResponse?) {
                if (response!!.response != null && response.messages!![0].code == 0) {
                    // Stored before the child list call, because the child list observer filters
                    // against this list.
                    childMobileAccessArrayList = response.response?.data!!
                    mHealthScreeningViewModel.callChildListAPI(this@ChildPlanActivity,childListRequest())
                    return
                }else{
                    showErrorPopDialog(response.messages!![0].message!!,getString(R.string.str_error), "")
                    mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
                }
            }
        })

        mUserViewModel.childAccessMobileFailed.observe(this,Observer{
            mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
            // A "401" here is treated as "no children", not as a server error. It shows the child
            // list dialog with code "1036", whose OK button finishes the activity.
            when (it) {
                "401" -> {
                    showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),
                        getString(R.string.str_no_child_list_found_title),
                        "1036"
                    )
                }
                else -> {
                    errorMessageHandling(it)
                }
            }
            mDialog?.dismiss()
        })

        //observers for child list APIs
        mHealthScreeningViewModel.childListSuccessResponse().observe(this,
            object : Observer<GetChildListResponse> {
                override fun onChanged(response: GetChildListResponse?) {

                    // There are three outcomes: an empty child list, or one with no accessible
                    // child, shows the "1036" dialog after closing the session. A non-empty list
                    // with at least one match fills the child dropdown. A non-zero message code
                    // shows a generic error.
                    if (response!!.response != null && response.messages!![0].code == 0) {
                        val childListResponseData = response.response?.data!!
                        if (!AppUtil.isCollectionEmpty(childListResponseData)){
                            if (!handleChildListResponse(childListResponseData)){
                                mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
                                showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),
                                    getString(R.string.str_no_child_list_found_title),
                                    "1036"
                                )
                            }
                        }else{
                            mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
                            showChildListErrorPopDialog(getString(R.string.str_no_child_list_found),
                                getString(R.string.str_no_child_list_found_title),
                                "1036"
                            )
                        }
                        return
                    }else{
                        showErrorPopDialog(response.messages!![0].message!!,getString(R.string.str_error), "")
                        mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
                    }
                }
            })

        mHealthScreeningViewModel.childListFailedResponse().observe(this,Observer{
            mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        //observers for close session APIs
        mUserViewModel.closeSessionResponse.observe(this,Observer{
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, Observer{
            mDialog?.dismiss()
        })

        mChildPlanViewModel.validationLiveData.observe(this, Observer{
            // Maps each validation key to a localized alert. Any other string is ignored without
            // showing anything.
            it?.let { errorMessage : String ->
                when (errorMessage) {
                    "ERROR_VALIDATION_SELECT_TYPE" -> {
                        showAlertPopDialog(getString(R.string.str_validation_select_type))
                    }
                    "ERROR_VALIDATION_SELECT_STATUS" -> {
                        showAlertPopDialog(getString(R.string.str_validation_select_status))
                    }
                    "ERROR_VALIDATION_SELECT_CHILD" -> {
                        showAlertPopDialog(getString(R.string.str_validation_select_child))
                    }
                }
            }
        })
    }

    private fun childAccessRequest() : ChildAccessMobileRequest{

        val childAccessMobileRequest = ChildAccessMobileRequest()
        val queryArray = arrayListOf<ChildAccessMobileData>()
        val childAccessMobileData = ChildAccessMobileData()
        val loginCredentials = SharePreferenceUtil.getPrefLoginCredentials(this)
        // The user name is sent wrapped in literal double quotes. For example, a stored name abc
        // produces the six-character value "abc", quotes included.
        childAccessMobileData.accountName = "\"" + loginCredentials?.userName + "\""
        queryArray.add(childAccessMobileData)
        childAccessMobileRequest.queryArray = queryArray

        return childAccessMobileRequest
    }

    private fun childListRequest() : GetChildListRequest{
        val getChildListRequest = GetChildListRequest()
        val accountNameList = arrayListOf<AccountNameData>()
        val accountNameData = AccountNameData()
        val loginCredentials = SharePreferenceUtil.getPrefLoginCredentials(this)
        // Built the same way as the access request, with the user name in quotes, but it sets
        // dataName on AccountNameData.
        accountNameData.dataName = "\"" + loginCredentials?.userName + "\""
        accountNameList.add(accountNameData)
        getChildListRequest.queryArray = accountNameList

        return getChildListRequest
    }

    private fun getChildListAPI() {
        // With no connection, the network dialog uses code 1040. Its retry calls this method again
        // and its cancel finishes the activity.
        if (AppUtil.isNetworkConnected(this)) {
            // Shown before the token call and kept in mDialog for the observers to dismiss.
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1040,true)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_back -> handleFinishActivity()
            R.id.img_back -> handleFinishActivity()
            R.id.btn_next -> {
                handleNext()
            }
        }
    }

    private fun handleNext(){
        // Navigation happens only when validation passes. The type string must match one of the
        // three literals added in setTypeSpinner, or no screen opens.
        if (mChildPlanViewModel.validationChildPlanData(selectedChildInfo,selectedType,selectedStatus)){
            when(selectedType){
                "IAP : Allergy Plan" -> openChildPlanDetailActivity()
                "IMP : Medical Plan" -> openIMPChildPlanDetailsActivity()
                "ISP : Support Plan" -> openISPChildPlanDetailsActivity()
            }
        }
    }

    private fun openISPChildPlanDetailsActivity(){
        val intent = Intent(this, ISPChildPlanDetailsActivity::class.java)
        // All three detail screens receive the same three extras under the same keys, so a
        // receiving screen can read them without knowing which branch opened it.
        intent.putExtra("Selected_Child_Info",selectedChildInfo)
        intent.putExtra("selected_type", selectedType)
        intent.putExtra("selected_status", selectedStatus)
        startActivity(intent)
    }

    private fun openIMPChildPlanDetailsActivity(){
        val intent = Intent(this, IMPChildPlanDetailsActivity::class.java)
        intent.putExtra("Selected_Child_Info",selectedChildInfo)
        intent.putExtra("selected_type", selectedType)
        intent.putExtra("selected_status", selectedStatus)
        startActivity(intent)
    }

    private fun openChildPlanDetailActivity(){
        val intent = Intent(this, IAPChildPlanDetailsActivity::class.java)
        intent.putExtra("Selected_Child_Info",selectedChildInfo)
        intent.putExtra("selected_type", selectedType)
        intent.putExtra("selected_status", selectedStatus)
        startActivity(intent)
    }

    private fun showChildListErrorPopDialog(message: String?, title: String, code: String) {
        val fragment = ChildListErrorDialog()
            .getInstance(this, title, message,code)
        // Every pop-up in this activity uses the same fragment tag, "dialog".
        fragment.show(supportFragmentManager!!, "dialog")
    }

    /**
     * Only "1036", the no-children case, is handled, and it closes the screen.
     */
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1036" -> {
                handleFinishActivity()
            }
        }
    }

    private fun showErrorPopDialog(message: String?, title: String, code: String) {
        val fragment = ErrorPopUpDialog()
            .getInstance(this, title, message, code)
        fragment.show(supportFragmentManager, "dialog")
    }

    override fun handleErrorPopOk(code: String) {}

    private fun errorMessageHandling(errorCode: String?) {
        // Codes "110" and any unrecognized value show the network dialog with 1016, which offers
        // retry or cancel. Code "212" offers a sign-in button, and "952" shows a generic error
        // whose OK finishes the activity.
        when (errorCode) {
            "110" -> {
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
            "212" -> {
                val warning = getString(R.string.str_alert)
                val message = getString(R.string.str_invalid_user_pwd)
                val okText = getString(R.string.str_signIn)
                infoPopDialog(warning, message,okText, "212")
            }
            "952" -> {
                val warning = getString(R.string.str_error)
                val message = getString(R.string.str_something_went_wrong)
                val okText = getString(R.string.str_okay)
                infoPopDialog(warning, message,okText, "952")
            }
            else -> {
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
        }
    }

    private fun infoPopDialog(warning: String, message: String, okText: String, code: String){
        val fragment = InfoPopUpDialog().getInstance(this, warning,
            message, code, okText, true)
        fragment.show(supportFragmentManager, "dialog")
    }

    /**
     * The codes match the ones passed to infoPopDialog by errorMessageHandling.
     */
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> { openSignInPage() }
            "952" -> { handleFinishActivity() }
        }
    }

    private fun networkPopDialog(message: String, errorCode: Int, showOkayButton: Boolean) {
        val networkFailPopUpDialog = NetworkPopUpDialog().getInstance(this, resources.getString(R.string.str_network_error),
            message,errorCode,showOkayButton)

        networkFailPopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Both codes restart the whole chain from the access token call, not just the step that
     * failed.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> { getChildListAPI() }
            1040 -> { getChildListAPI() }
        }
    }

    override fun cancel(code: Int) {
        when (code) {
            1016 -> { handleFinishActivity() }
            1040 -> { handleFinishActivity() }
        }
    }

    /**
     * For each child list entry, it scans the access list for a record with the same childID. The
     * first match with full access is turned into a ChildListDao, and the scan then stops for that
     * child. For example, a child with childID "7" and an access record for "7" marked "full
     * access" yields a DAO with childID 7 and campusID parsed from its string. It returns whether
     * any child was accepted.
     */
    private fun handleChildListResponse(childListResponseData : ArrayList<ChildListData>): Boolean{
        try {
            var isValidAccessData = false
            var arrChildList = arrayListOf<ChildListDao>()
            childListResponseData.forEach { childListData ->
                // Handle all existing child
                for (accessData in childMobileAccessArrayList) {
                    if (childListData.fieldData?.childID == accessData.fieldData?.childID){
                        if (childListAccessCriteria(accessData.fieldData?.mobileAppPermissions)){
                            try {
                            // The DAO is built only when childID is non-empty. Every field is
                            // asserted non-null, and campusID and childID must parse as integers.
                            if (!AppUtil.isStringEmpty(childListData.fieldData?.childID!!)) {
                                arrChildList.add(
                                    ChildListDao(
                                        childListData.fieldData?.accountName!!,
                                        Integer.parseInt(childListData.fieldData?.campusID!!),
                                        Integer.parseInt(childListData.fieldData?.childID!!),
                                        childListData.fieldData?.firstName!!,
                                        childListData.fieldData?.lastName!!,
                                        accessData.fieldData?.mobileAppPermissions!!,
                                        childListData.fieldData?.roomID!!,
                                        childListData.fieldData?.roomName!!,
                                        childListData.fieldData?.phoneExtension!!,
                                        childListData.fieldData?.phone!!,
                                        accessData.fieldData?.parentID!!))
                            }
                            } catch (ex: Exception) {
                                // A null field or a number that fails to parse skips this access
                                // record and moves to the next one for the same child. In that
                                // case the accepted flag is not set.
                                continue
                            }
                            isValidAccessData = true
                            break
                        }
                    }
                }
            }
            // The session is closed here only when the dropdown was filled. When the list ends up
            // empty, the observer handles closing instead.
            if (!AppUtil.isCollectionEmpty(arrChildList)) {
                setChildListSpinner(arrChildList)
                mUserViewModel.callCloseSessionAPI(this@ChildPlanActivity)
            }
            // A false result makes the child list observer show the "1036" no-children dialog.
            return isValidAccessData
        } catch (e : Exception) {
        }
        // An exception outside the inner try is swallowed and treated as "no accessible child".
        return false
    }

    //selected child list based on access criteria (Full Access)
    private fun childListAccessCriteria(accessStr : String?) : Boolean {
        // The comparison ignores case, so "FULL ACCESS" also passes. A null permission string
        // compares unequal and is rejected.
        return accessStr.equals("Full Access", true)
    }

    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        val arrayAdapter = ChildListSpinnerAdapter(
            this, android.R.layout.simple_dropdown_item_1line,
            mappingData
        )
        (findViewById<View>(R.id.tv_child_list_child_plan) as AutoCompleteTextView).apply {
            // TYPE_NULL blocks keyboard input, so the field can only be filled by choosing from
            // its list.
            inputType = InputType.TYPE_NULL
            setAdapter(arrayAdapter)
            setOnClickListener(ChildPlanActivitySetChildListSpinnerClosure(this))
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The chosen DAO is kept for validation and the intent, while only the first
                    // name is shown in the field.
                    selectedChildInfo = parent.adapter.getItem(position) as ChildListDao?
                    setText(selectedChildInfo?.firstName)
                }
            }
            // preselect the child when the list has only one entry
            if (mappingData.size == 1){
                // Assigned directly because setText does not fire onItemClick. Without this line,
                // a single shown child would still fail validation.
                selectedChildInfo = mappingData[0]
                setText(selectedChildInfo?.firstName)
            }
        }
    }

    private fun setTypeSpinner() {
        val arrayList = arrayListOf<String>()
        // These literals are matched exactly in handleNext to pick the detail screen. Changing a
        // label here without changing handleNext would stop that type from opening anything.
        arrayList.add("IAP : Allergy Plan")
        arrayList.add("IMP : Medical Plan")
        arrayList.add("ISP : Support Plan")
        val arrayAdapter = TypeAdapter(
            this, android.R.layout.simple_dropdown_item_1line,
            arrayList
        )

        (findViewById<View>(R.id.tv_type) as AutoCompleteTextView).apply {
            inputType = InputType.TYPE_NULL
            setAdapter(arrayAdapter)
            setOnClickListener(ChildPlanActivitySetTypeSpinnerClosure(this))
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The raw label string is stored and later sent as the "selected_type" extra.
                    selectedType = parent.adapter.getItem(position) as String?
                    setText(selectedType)
                }
            }
        }
    }

    private fun setStatusSpinner() {
        val arrayList = arrayListOf<String>()
        // The chosen label is sent unchanged as the "selected_status" extra.
        arrayList.add("Approved")
        arrayList.add("Draft (Pending)")

        val arrayAdapter = StatusAdapter(
            this, android.R.layout.simple_dropdown_item_1line,
            arrayList
        )
        (findViewById<View>(R.id.tv_status) as AutoCompleteTextView).apply {
            inputType = InputType.TYPE_NULL
            setAdapter(arrayAdapter)
            setOnClickListener(ChildPlanActivitySetStatusSpinnerClosure(this))
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedStatus = parent.adapter.getItem(position) as String?
                    setText(selectedStatus)
                }
            }
        }
    }

    private fun showAlertPopDialog(message: String){
        // Used only for validation messages, always under the localized alert title.
        val fragment = AlertPopUpDialog().getInstance(resources.getString(R.string.str_alert)
            , message)
        fragment.show(supportFragmentManager, "dialog")
    }
}
