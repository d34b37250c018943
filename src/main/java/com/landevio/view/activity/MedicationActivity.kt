/*
 * Shows a signed-in parent's children and the medication records of the selected child in a list.
 * Start-up requests an access token, then the children's mobile-access rights, then the child
 * list. The access rights filter the child list: with a single match the medication list loads at
 * once, otherwise the user picks a child from a drop-down. Each network step is a view-model call
 * whose result arrives through a LiveData observer, and most paths end by closing the session,
 * whose reply dismisses the progress dialog. Failures open pop-up dialogs whose codes come back
 * through listener callbacks to retry, finish the screen or sign in again.
 */
package com.landevio.view.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kotlinpermissions.KotlinPermissions
import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.MedicationListAdapter
import com.landevio.injections.HealthScreeningInjection
import com.landevio.injections.LoginInjection
import com.landevio.injections.MedicationInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccountNameData
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildListDao
import com.landevio.model.ChildListData
import com.landevio.model.GetChildListRequest
import com.landevio.model.MedicationData
import com.landevio.model.MedicationListData
import com.landevio.model.MedicationListRequest
import com.landevio.model.MedicationResponses
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.HealthScreeningViewModel
import com.landevio.view_model.LoginViewModel
import com.landevio.view_model.MedicationViewModel
import kotlinx.android.synthetic.main.activity_medication.*

class MedicationActivity : BaseActivity(),
    View.OnClickListener,
    ErrorPopUpDialog.ErrorPopListener,
    NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener,
    MedicationListAdapter.OnPhotoClick,
    ChildListErrorDialog.ChildListErrorPopListener {
    internal lateinit var mHealthScreeningViewModel: HealthScreeningViewModel
    internal lateinit var mUserViewModel: LoginViewModel
    private lateinit var mMedicationViewModel: MedicationViewModel
    private var adapter: MedicationListAdapter? = null
    internal var mDialog: Dialog? = null
    // Access rights from the child-access response. handleChildListResponse matches children
    // against this list by child ID, so it must be filled before the child list arrives.
    internal var childMobileAccessArrayList = ArrayList<ChildAccessData>()
    // 0: access token requested for the child list, 1: for reloading the medication list
    var apiCallFlag = 0
    // Child whose medications are shown. It is set by a drop-down pick, or automatically when only
    // one child qualifies, and is passed on to the details screen.
    private var selectedChildInfo: ChildListDao? = null
    // Read by openMedicationDetailsActivity, so it must be assigned before that runs, as reading
    // an unassigned lateinit property throws.
    internal lateinit var selectedMedicationData :MedicationData
    // Last displayed list in sorted order. onActivityResult edits items in it and re-sorts it to
    // refresh the adapter.
    private var sortedMedicationList:List<MedicationData> = arrayListOf()
    // Order matters here: the view models are created before getChildListAPI, which uses the
    // lateinit mUserViewModel, and the adapter exists before any medication response can reach it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medication)
        registerClickEvent()
        setAdapter()
        setUpViewModel()
        getChildListAPI()
    }

    private fun setAdapter() {
        adapter = MedicationListAdapter(this)
        val customLayoutManger = CustomGridLayoutManager(this)
        customLayoutManger.scrollEnabled = true
        rv_medication.layoutManager = customLayoutManger
        rv_medication.adapter = adapter
    }
    // Starts the start-up chain. apiCallFlag 0 tells the token observer to continue with the
    // child-access request. Without a network, code 1040 lets the dialog's retry rerun this method
    // and its cancel finish the screen.
    private fun getChildListAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 0
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            val  strServerTimeOut = resources.getString(R.string.str_network_fail)
            networkPopDialog(strServerTimeOut, 1040, true)
        }
    }
    private fun registerClickEvent() {
        img_back.setOnClickListener(this)
        tv_header_title.text = resources.getString(R.string.str_dashboard_medications)
    }

    // Observers are registered right after the view models are created, so results of the start-up
    // calls made after this reach them.
    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory()).get(
            LoginViewModel::class.java)
        mHealthScreeningViewModel = ViewModelProvider(this, HealthScreeningInjection.provideViewModelFactory()).get(
            HealthScreeningViewModel::class.java)
        mMedicationViewModel= ViewModelProvider(this, MedicationInjection.provideViewModelFactory()).get(
            MedicationViewModel::class.java)
        setUpObserver()
    }

    private fun setUpObserver() {
        // A response counts as success only when it has a body and its first message code is 0.
        // The flag decides whether the token was for the start-up chain or for reloading the
        // chosen child's medications.
        mUserViewModel.accessTokenResponse.observe(this, Observer {
            if (it.response != null && it.messages!![0].code == 0) {
                if (apiCallFlag==0) {
                    mUserViewModel.getChildMobileAccessAPI(this,childAccessRequest())
                } else {
                    callMedicationListAPI(selectedChildInfo!!)
                }

            } else {
                mUserViewModel.callCloseSessionAPI(this)//close api call
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error),"")
            }
        })
        // On token failure the session is closed and the error code is mapped to a dialog in
        // errorMessageHandling.
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)//close api call
            errorMessageHandling(it)
            if (mDialog != null) mDialog!!.dismiss()
        })

        // Stores the access rights before asking for the child list, because the child-list
        // handler filters by them.
        mUserViewModel.childAccessMobileResponse.observe(this, Observer {
            if (it.response != null && it.messages!![0].code == 0) {
                childMobileAccessArrayList = it.response!!.data!!
                mHealthScreeningViewModel.callChildListAPI(this,childListRequest())
            } else {
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error),"")
                mUserViewModel.callCloseSessionAPI(this)//close api call
            }
        })

        mUserViewModel.childAccessMobileFailed.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)//close api call
            // An error string "401" means no child is accessible. The dialog code "1036" finishes
            // the screen when the dialog is acknowledged.
            when (it) {
                "401" -> {
                    val responseMessage = getString(R.string.str_no_child_list_found)
                    val title = getString(R.string.str_no_child_list_found_title)
                    showChildListErrorPopDialog(responseMessage, title, "1036")
                }
                else -> {
                    errorMessageHandling(it)
                }
            }
            if (mDialog != null) mDialog!!.dismiss()
        })

        // An empty list and a list with no full-access child both show the same no-child dialog,
        // whose OK finishes the screen.
        mHealthScreeningViewModel.childListSuccessResponse().observe(this, Observer {
            if (it.response != null && it.messages!![0].code == 0) {
                val childListResponseData = it.response!!.data!!
                if (!AppUtil.isCollectionEmpty(childListResponseData)) {
                    val isActiveChild = handleChildListResponse(childListResponseData)
                    if (!isActiveChild){
                        mUserViewModel.callCloseSessionAPI(this)//close api call
                        val responseMessage = getString(R.string.str_no_child_list_found)
                        val title = getString(R.string.str_no_child_list_found_title)
                        showChildListErrorPopDialog(responseMessage, title, "1036")
                    }
                } else {
                    mUserViewModel.callCloseSessionAPI(this)//close api call
                    val responseMessage = getString(R.string.str_no_child_list_found)
                    val title = getString(R.string.str_no_child_list_found_title)
                    showChildListErrorPopDialog(responseMessage, title, "1036")
                }
            } else {
                showErrorPopDialog(it.messages!![0].message!!, getString(R.string.str_error),"")
                mUserViewModel.callCloseSessionAPI(this)//close api call
            }
        })

        mHealthScreeningViewModel.childListFailedResponse().observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)//close api call
            errorMessageHandling(it)
            if (mDialog != null) mDialog!!.dismiss()
        })
        // The session is closed whether or not the body was valid. An invalid body leaves the
        // currently shown list unchanged.
        mMedicationViewModel.medicationListSuccessResponse().observe(this, Observer {
            if (it.response != null && it.messages!![0].code == 0) {
                    handleMedicationListResponse(it.response)
            }
            mUserViewModel.callCloseSessionAPI(this)//close api call
        })

        // A failed load empties the list and shows the not-found text.
        mMedicationViewModel.medicationListFailedResponse().observe(this, Observer {
            cleanMedicationAdapter()
            mUserViewModel.callCloseSessionAPI(this)//close api call
            if (mDialog != null) mDialog!!.dismiss()
        })

        // Both outcomes of closing the session dismiss the progress dialog, which is how
        // successful chains end their loading state.
        mUserViewModel.closeSessionResponse.observe(this, Observer {
            if (mDialog != null) mDialog!!.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, Observer {
            if (mDialog != null) mDialog!!.dismiss()
        })
    }
    // Builds a one-item query with the saved user name wrapped in literal double quotes. With no
    // saved credentials, the null name turns into the text null inside the quotes.
    private fun childAccessRequest(): ChildAccessMobileRequest {
        val childAccessMobileRequest = ChildAccessMobileRequest()
        val dataList = arrayListOf<ChildAccessMobileData>()
        val data = ChildAccessMobileData()
        data.accountName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this)?.userName.toString()+"\""
        dataList.add(data)
        childAccessMobileRequest.queryArray = dataList
        return  childAccessMobileRequest
    }
    // Keeps only children the parent has full mobile access to; returns whether any matched
    private fun  handleChildListResponse(childListResponseData: ArrayList<ChildListData>):Boolean {
        try {
            val resultArray = ArrayList<ChildListDao>()
            var isCheckList = false
            // For each child, scans the access list for the same child ID, and only a "Full
            // Access" entry yields a ChildListDao. Example: children 5 and 7, with access 5 "Full
            // Access" and 7 "View Only", give one entry, child 5. The drop-down is then filled and
            // child 5's medication list is loaded directly.
            for(pos in childListResponseData.indices){
                for (posRef in childMobileAccessArrayList.indices){
                    if (childListResponseData[pos].fieldData?.childID==childMobileAccessArrayList[posRef].fieldData?.childID){
                        if (childListAccessCriteria(childMobileAccessArrayList[posRef].fieldData?.mobileAppPermissions)) {
                            // A null field or a non-numeric campus or child ID throws inside this
                            // try, which moves on to the next access entry instead of dropping the
                            // whole list. After a successful match, break stops scanning further
                            // access entries for this child.
                            try {
                            isCheckList = if (!AppUtil.isStringEmpty(childListResponseData[pos].fieldData!!.childID!!)) {
                                resultArray.add(ChildListDao(
                                    childListResponseData[pos].fieldData!!.accountName!!,
                                    childListResponseData[pos].fieldData!!.campusID!!.toInt(),
                                    childListResponseData[pos].fieldData!!.childID!!.toInt(),
                                    childListResponseData[pos].fieldData!!.firstName!!,
                                    childListResponseData[pos].fieldData!!.lastName!!,
                                    childMobileAccessArrayList[posRef].fieldData!!.mobileAppPermissions!!,
                                    childListResponseData[pos].fieldData!!.roomID!!,
                                    childListResponseData[pos].fieldData!!.roomName!!,
                                    childListResponseData[pos].fieldData!!.phoneExtension!!,
                                    childListResponseData[pos].fieldData!!.phone!!,
                                    childMobileAccessArrayList[posRef].fieldData!!.parentID!!
                                )
                                )
                                true
                            }else{
                                true
                            }
                            } catch (ex: Exception) {
                                continue
                            }
                            break
                        }
                    }
                }
            }
            // With one qualifying child the medications load right away and the session stays open
            // for that call. With several, the session is closed and loading waits for a drop-down
            // pick.
            if (!AppUtil.isCollectionEmpty(resultArray)) {
                if (resultArray.size==1){
                    setChildListSpinner(resultArray)
                    callMedicationListAPI(resultArray[0])
                } else {
                    setChildListSpinner(resultArray)
                    mUserViewModel.callCloseSessionAPI(this)
                }
            }
            // The outer catch turns any other failure into false, which the caller shows as the
            // no-child dialog.
            return isCheckList
        }catch (e:Exception){
            return false
        }
    }
    private fun childListAccessCriteria(accessStr:String?):Boolean{
        // Case-insensitive match. A null permission string gives false.
        return accessStr.equals("Full Access",true)
    }

    private fun cleanMedicationAdapter(){
        tv_not_found_medication.visibility = View.VISIBLE
        adapter?.clearAllData()
    }
    // An empty or null list shows the not-found text but leaves earlier adapter items in place.
    private fun handleMedicationListResponse(response: MedicationResponses?) {
        val medicationData = response?.data
        if (!AppUtil.isCollectionEmpty(medicationData)) {
            sortedMedicationList = sortMedicationList(medicationData!!)
            tv_not_found_medication.visibility = View.GONE
            adapter?.clearAllData()
            adapter?.addAllData(sortedMedicationList)
        } else {
            tv_not_found_medication.visibility = View.VISIBLE
        }
    }
    // sortedWith is stable, so the second comparator sets the main order and the first one only
    // orders items the second treats as equal.
    private fun sortMedicationList(data: List<MedicationData>): List<MedicationData> {
        return data.sortedWith(MedicationActivitySortMedicationListInlinedSortedByDescendingClosure())
            .sortedWith(MedicationActivitySortMedicationListInlinedSortedByClosure())
    }
    // Sends the request directly, relying on the token already fetched in the current chain.
    private fun callMedicationListAPI(childData:ChildListDao){
        mMedicationViewModel.callMedicationListApi(this,medicationListRequest(childData.childID))
    }
    // Reload path for the chosen child. apiCallFlag 1 makes the token observer request the
    // medication list for selectedChildInfo. A network failure uses code 1027, so retry comes back
    // here and cancel finishes the screen.
    private fun callMedicationListAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            apiCallFlag = 1
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
             val  strServerTimeOut = resources.getString(R.string.str_network_fail)
            networkPopDialog(strServerTimeOut, 1027, true)
        }
    }
    // InputType.TYPE_NULL keeps the keyboard closed, so the text field acts as a picker. Picking a
    // child shows its first name and reloads the list through a fresh token.
    private fun setChildListSpinner(mappingData: MutableList<ChildListDao>) {
        val arrayAdapter: ArrayAdapter<ChildListDao> =
            ChildListSpinnerAdapter(this, android.R.layout.simple_dropdown_item_1line, mappingData)
        tv_child_list_medication.inputType = InputType.TYPE_NULL
        tv_child_list_medication.setAdapter(arrayAdapter)
        tv_child_list_medication.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedChildInfo=parent.adapter.getItem(position) as ChildListDao?
                tv_child_list_medication.setText(selectedChildInfo?.firstName)
                    callMedicationListAPI()
            }
        tv_child_list_medication.setOnClickListener(MedicationActivitySetChildListSpinnerClosure(tv_child_list_medication))
        // A single child is preselected, so the reload path has a selected child without a pick.
        if (mappingData.size == 1) {
            selectedChildInfo= mappingData[0]
            tv_child_list_medication.setText(selectedChildInfo?.firstName)
        }
    }
    private fun childListRequest(): GetChildListRequest {
        val childListRequest = GetChildListRequest()
        val accountNameArray = arrayListOf<AccountNameData>()
        val accountNameData = AccountNameData()
        accountNameData.dataName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this)?.userName.toString()+"\""
        accountNameArray.add(accountNameData)
        childListRequest.queryArray = accountNameArray
        return childListRequest
    }

    // Query holding only the child ID.
    private fun medicationListRequest(childID: Int): MedicationListRequest {
        val medicationListRequest = MedicationListRequest()
        val dataList = arrayListOf<MedicationListData>()
        val data = MedicationListData()
        data.childId = childID
        dataList.add(data)
        medicationListRequest.queryArray = dataList
        return medicationListRequest
    }

    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val childListErrorDialog = ChildListErrorDialog().getInstance(this, title, message, code)
        childListErrorDialog.show(supportFragmentManager, "dialog")
    }

    // Only code "1036" acts here; other codes do nothing.
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1036" -> {
               handleFinishActivity()
            }
        }
    }
    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorPopDialog = ErrorPopUpDialog().getInstance(this, title, message, code)
        errorPopDialog.show(supportFragmentManager, "dialog")
    }

    // Code "103" comes from the storage warning, so acknowledging it still opens the details
    // screen.
    override fun handleErrorPopOk(code: String) {
        when (code) {
            "103" -> {openMedicationDetailsActivity()}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
        }
    }
    // Maps error codes to dialogs. "110" and any unknown code give a timeout dialog with retry
    // code 1016, "212" asks the user to sign in again, and "952" shows a generic error whose OK
    // finishes the screen.
    private fun errorMessageHandling(errorCode: String?) {
        when (errorCode) {
            "110" -> {
                val errorServerTimeOut = getString(R.string.str_server_timeout)
                networkPopDialog(errorServerTimeOut, 1016, true)
            }
            "212" -> {
                val invalidCredential = getString(R.string.str_alert)
                val desc = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(invalidCredential, desc, strOk, "212")
            }
            "952" -> {
                val strError = getString(R.string.str_error)
                val desc = getString(R.string.str_something_went_wrong)
                val strOk = getString(R.string.str_okay)
                infoPopDialog(strError, desc, strOk, "952")
            }
            else -> {
                 val  strServerTimeOut = getString(R.string.str_server_timeout)
                networkPopDialog(strServerTimeOut, 1016, true)
            }
        }
    }
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val networkPopUpDialog = NetworkPopUpDialog()
        val instance: NetworkPopUpDialog = networkPopUpDialog.getInstance(
            this,
            this.resources.getString(R.string.str_network_error),
            message,
            code,
            flag
        )
        instance.show(supportFragmentManager, "dialog")
    }

    // Each retry code leads back to the step that failed. 1016 and 1040 both restart the whole
    // start-up chain.
    override fun tryAgain(code: Int) {
        when (code) {
            1040 -> getChildListAPI()
            1024 -> handleMeditationDetails()
            1027->callMedicationListAPI()
            1016->getChildListAPI()

        }
    }

     // Requires a network before asking for storage permission. Code 1024 lets the retry come back
     // here.
     fun handleMeditationDetails() {
        if (AppUtil.isNetworkConnected(this)) {
            checkStoragePermission()
        } else {
            val  strServerTimeOut = getString(R.string.str_network_fail)
            networkPopDialog(strServerTimeOut, 1024, true)
        }
    }

    // Granting or refusing both open the details screen. Only the first permanent refusal shows a
    // warning, and that refusal is remembered in preferences, so later permanent refusals open the
    // screen directly.
    private fun checkStoragePermission() {
        KotlinPermissions.with(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onAccepted {
                openMedicationDetailsActivity()
            }
            .onDenied {
                openMedicationDetailsActivity()
            }
            .onForeverDenied {
                if (!SharePreferenceUtil.getPrefStoragePermissionDenyForever(this)){
                    SharePreferenceUtil.setPrefStoragePermissionDenyForever(this, true)
                    val string = getString(R.string.str_permission_denied_medication)
                    val title = getString(R.string.str_warning)
                    showErrorPopDialog(string, title, "103")
                }else{
                    openMedicationDetailsActivity()
                }
            }
            .ask()
    }
    // Cancelling any of the network dialogs leaves the screen.
    override fun cancel(code: Int) {
        when (code) {
            1040 ,1024,1016,1027 -> handleFinishActivity()
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoPopUpDialog = InfoPopUpDialog()
        val instance: InfoPopUpDialog =
            infoPopUpDialog.getInstance(this, title, message, code, strOk, true)
        instance.show(supportFragmentManager, "dialog")
    }

    // "952" finishes the screen and "212" opens the sign-in page; other codes do nothing.
    override fun handleOkClick(code: String) {
        when (code) {
            "952" -> handleFinishActivity()
            "212" -> openSignInPage()
        }
    }
    override fun onMedicationItemClick(data: MedicationData) {
        Thread(MedicationActivityOnMedicationItemClickClosure(this, data)).start()
    }

    // Request code 1030 makes onActivityResult reload the list when the details screen returns
    // RESULT_OK.
    private fun openMedicationDetailsActivity() {
        val intent = Intent(this, MedicationDetailsActivity::class.java)
        intent.putExtra("Selected_Medication_Data", selectedMedicationData)
        intent.putExtra("Selected_Child_Info", selectedChildInfo)
        startActivityForResult(intent,1030)
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1025, the item whose authorization ID matches the returned ID is marked
        // complete with "1". The list is then re-sorted locally without a network call. If no ID
        // matches, the list is only re-sorted.
        if (requestCode== 1025 &&resultCode == Activity.RESULT_OK){
            val medicationId=data!!.getStringExtra("selected_medication_Id")
            for(pos in sortedMedicationList.indices){
                if (sortedMedicationList[pos].fieldData?.childMedAuthorizationID==medicationId){
                    sortedMedicationList[pos].fieldData?.complete = "1"
                    break
                }
            }
            adapter?.clearAllData()
            adapter?.addAllData(sortMedicationList(sortedMedicationList))
        }else if (requestCode== 1030 &&resultCode == Activity.RESULT_OK){
            callMedicationListAPI()
        }
    }
}
