/*
 * Runs a health screening questionnaire for each child linked to the signed-in account, one child
 * per page. Loading goes token → child mobile access → child list → question list, each step
 * started from the previous step's LiveData observer. After that, the per-child answers come from
 * SharedPreferences into arrayListQuestionInfo. Next and Back move currentPage between 0 and
 * arrayListCount. Submit saves the answers, gets a new token with apiCallFlag set to 1, then sends
 * one request per child, counted by submitQuestionApiCallCounter, before storing a summary and
 * opening the result screen. Failures close the session and show dialogs whose string or int codes
 * come back through the listener callbacks below.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.adapter.QuestionsAdapterNew
import com.landevio.injections.HealthScreeningInjection
import com.landevio.injections.LoginInjection
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AccountNameData
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.ChildListData
import com.landevio.model.ChildQuestionListResponse
import com.landevio.model.ChildQuestionRequest
import com.landevio.model.CloseSessionResponse
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.model.HealthScreeningResult
import com.landevio.model.HealthScreeningResultData
import com.landevio.model.InventoryIdData
import com.landevio.model.QuestionNew
import com.landevio.model.QuestionWithPersonalInfoNew
import com.landevio.model.SubmitChildQuestionRequest
import com.landevio.model.SubmitChildQuestionResponse
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ChildAttendancePopUpDialog
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.InfoPopupCustomizeDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.NextChildAttendancePopUpDialog
import com.landevio.view_model.HealthScreeningViewModel
import com.landevio.view_model.LoginViewModel
import kotlinx.android.synthetic.main.activity_health_screening.*
import java.util.ArrayList
import java.util.Date

/**
 * Implements the adapter and dialog listener interfaces so that checkbox changes and dialog button
 * presses call back into this activity. The codes 1013, 1016, 1032, 1066, 1067, 212 and 952 decide
 * which handler runs.
 */
@Suppress("DEPRECATION")
class HealthScreeningActivity : BaseActivity(), View.OnClickListener, NetworkPopUpDialog.NetworkFailListener,
    QuestionsAdapterNew.ItemClickListener,
    ChildAttendancePopUpDialog.ChildAttendanceDialogListener, NextChildAttendancePopUpDialog.NextChildAttendanceDialogListener,
    ErrorPopUpDialog.ErrorPopListener, InfoPopUpDialog.InfoDialogListener, ChildListErrorDialog.ChildListErrorPopListener,
InfoPopupCustomizeDialog.InfoDialogCustomizeListener{

    /**
     * Index into arrayListQuestionInfo of the child whose questions are shown; the navigation code
     * keeps it between 0 and arrayListCount.
     */
    private var currentPage: Int = 0

    /**
     * Holds the last valid index (size - 1), not the size; for example, three children give 2. It
     * is recomputed whenever a child is removed.
     */
    var arrayListCount: Int = 0
    /**
     * One entry per child with first name and question list. Checkbox callbacks edit it in place,
     * attendance "No" removes entries from it, and it is written back to preferences before
     * submitting.
     */
    var arrayListQuestionInfo = ArrayList<QuestionWithPersonalInfoNew>()
    private lateinit var mHealthScreeningViewModel: HealthScreeningViewModel
    private lateinit var mUserViewModel: LoginViewModel
    /**
     * Tells the access-token observer what to do next: 0 starts the child-access loading chain, 1
     * submits answers. It must be set before callAccessTokenApi is called.
     */
    var apiCallFlag = 0
    /**
     * Progress dialog currently on screen; each new showProgressDialog call replaces the
     * reference, and the failure and close-session observers dismiss it.
     */
    private var mDialog: Dialog? = null
    /**
     * It is not reset in this class, so a retry after a failed submit sends the child at the index
     * where the chain stopped.
     */
    var submitQuestionApiCallCounter = 0 // It is  used for call next  child question if logged in user this more than one child .
    /**
     * Scratch reference used by onCheckBoxClick; it points at the same list object as the edited
     * child's questionList.
     */
    var arrayListQuestion: ArrayList<QuestionNew> = arrayListOf()
    /**
     * Access entries from the child mobile access response; handleChildListResponse matches child
     * IDs against them, and they are passed on to the question list call.
     */
    private var childMobileAccessArrayList: ArrayList<ChildAccessData> = arrayListOf()

    /**
     * setUpViewModel must run before getChildListAPI, because that call uses the lateinit
     * mUserViewModel and its result only reaches the screen through observers registered in
     * setUpObserver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_screening)
        img_aboutus.visibility = View.VISIBLE
        registerClickEvent()
        setUpViewModel()
        getChildListAPI()
    }

    // region : API response
    private fun getChildListAPI() {
        // Also reached from tryAgain with code 1016, so a retry restarts the whole loading chain
        // from the token request.
        mDialog = AppUtil.showProgressDialog(this@HealthScreeningActivity)
        apiCallFlag = 0
        mUserViewModel.callAccessTokenApi(this@HealthScreeningActivity)
    }

    /**
     * Creates both view models through their injection factories and then attaches every observer;
     * the observers are tied to this activity's lifecycle.
     */
    private fun setUpViewModel() {
        mUserViewModel = ViewModelProvider(this, LoginInjection.provideViewModelFactory())[LoginViewModel::class.java]
        mHealthScreeningViewModel = ViewModelProvider(this, HealthScreeningInjection.provideViewModelFactory())[HealthScreeningViewModel::class.java]
        setUpObserver()
    }
    private fun setUpObserver() {
        // accessTokenResponse
        mUserViewModel.accessTokenResponse.observe(this, object : Observer<AccessTokenResponse> {
            override fun onChanged(accessTokenResponse: AccessTokenResponse) {
                val code = accessTokenResponse.response
                if (code != null) {
                    if (accessTokenResponse.messages!![0].code == 0) {
                        if (apiCallFlag == 0) {
                            mUserViewModel.getChildMobileAccessAPI(this@HealthScreeningActivity, childAccessRequest())
                        } else {
                            // Submission starts with the child at submitQuestionApiCallCounter;
                            // the submit-success observer sends the rest.
                            mHealthScreeningViewModel.callSubmitChildQuestionAPI(this@HealthScreeningActivity, submitChildQuestionRequest(submitQuestionApiCallCounter))
                        }
                        return
                    }
                }
                showErrorPopDialog(accessTokenResponse.messages!![0].message!!, getString(R.string.str_error), "")
            }
        })

        // accessTokenFailed
        mUserViewModel.accessTokenFailed.observe(this, object : Observer<String?> {
            override fun onChanged(accessTokenFailed: String?) {
                errorMessageHandling(accessTokenFailed)
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
        // childAccessMobileResponse
        mUserViewModel.childAccessMobileResponse.observe(this, object : Observer<ChildAccessMobileResponse> {
            override fun onChanged(childAccessMobileResponse: ChildAccessMobileResponse) {
                val code = childAccessMobileResponse.response
                if (code != null) {
                    if (childAccessMobileResponse.messages!![0].code == 0) {
                        childMobileAccessArrayList = childAccessMobileResponse.response?.data!!
                        mHealthScreeningViewModel.callChildListAPI(this@HealthScreeningActivity, childListRequest())

                        return
                    }
                }
                showErrorPopDialog(childAccessMobileResponse.messages!![0].message!!, getString(R.string.str_error), "")
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
            }
        })
        // A "401" failure is treated as having no children: it shows the 1032 dialog, whose OK
        // finishes the activity. Every other code goes through errorMessageHandling. The session
        // is closed in both cases before the popup.
        mUserViewModel.childAccessMobileFailed.observe(this, object : Observer<String?> {
            override fun onChanged(childAccessMobileFailed: String?) {
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                when (childAccessMobileFailed) {
                    "401" -> {
                        showChildListErrorPopDialog(getString(R.string.str_no_child_list_found), getString(R.string.str_no_child_list_found_title), "1032")
                    }

                    else -> {
                        errorMessageHandling(childAccessMobileFailed)
                    }
                }
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
        // childListSuccessResponse
        mHealthScreeningViewModel.childListSuccessResponse().observe(this, object : Observer<GetChildListResponse> {
            override fun onChanged(childListResponse: GetChildListResponse) {
                val code = childListResponse.response
                if (code != null) {
                    if (childListResponse.messages!![0].code == 0) {
                        // Despite its name, this holds the child records themselves, not a number.
                        val childListCount = childListResponse.response?.data!!
                        if (!AppUtil.isCollectionEmpty(childListCount)) {
                            var isHealthScreeningDisplay = handleChildListResponse(childListCount)
                            if (isHealthScreeningDisplay) {
                                mHealthScreeningViewModel.callQuestionListAPI(this@HealthScreeningActivity, childQuestionRequest(), childMobileAccessArrayList)
                            } else {
                                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                                showChildListErrorPopDialog(getString(R.string.str_no_child_list_found), getString(R.string.str_no_child_list_found_title), "1032")
                            }
                        } else {
                            mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                            showChildListErrorPopDialog(getString(R.string.str_no_child_list_found), getString(R.string.str_no_child_list_found_title), "1032")
                        }
                        return
                    }
                }
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                showErrorPopDialog(childListResponse.messages!![0].message!!, getString(R.string.str_error), "")
            }
        })
        // Closes the session before reporting, since the loading chain cannot continue.
        mHealthScreeningViewModel.childListFailedResponse().observe(this, object : Observer<String?> {
            override fun onChanged(childListFailed: String?) {
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                errorMessageHandling(childListFailed)
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
        //  childQuestionListSuccessResponse
        mHealthScreeningViewModel.childQuestionListSuccessResponse().observe(this, object : Observer<ChildQuestionListResponse> {
            override fun onChanged(questionListResponse: ChildQuestionListResponse) {
                val code = questionListResponse.response
                if (code != null) {
                    if (questionListResponse.messages!![0].code == 0) {
                        arrayListQuestionInfo = SharePreferenceUtil.getPrefQuestionInfo(this@HealthScreeningActivity)
                        // With two children this gives 1, so page 0 keeps Next visible. With one
                        // child it gives 0, so the check below shows Submit at once.
                        arrayListCount = arrayListQuestionInfo.size - 1
                        if (currentPage == arrayListCount) {
                            btn_submit.visibility = View.VISIBLE
                            btn_next.visibility = View.GONE
                        }
                        setAdapter(arrayListQuestionInfo[currentPage], currentPage)
                        // Asks whether the child on the first page attends. "No" leads through
                        // handleChildDialogNoClick and the 1066 info popup to
                        // handleChildAttendanceNoClick.
                        childAttendancePopDialog(getString(R.string.str_is_your_child) + arrayListQuestionInfo[currentPage].firstName!! + getString(R.string.str_attending_today))
                        mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                        return
                    }
                }
                showErrorPopDialog(questionListResponse.messages!![0].message!!, getString(R.string.str_error), "")
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
            }
        })
        mHealthScreeningViewModel.childQuestionListFailedResponse().observe(this, object : Observer<String?> {
            override fun onChanged(childQuestionListFailed: String?) {
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                errorMessageHandling(childQuestionListFailed)
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })

         // submitChildQuestionSuccessResponse
        mHealthScreeningViewModel.submitChildQuestionSuccessResponse().observe(this, object : Observer<SubmitChildQuestionResponse> {
            override fun onChanged(submitChildQuestionResponse: SubmitChildQuestionResponse) {
                if (submitChildQuestionResponse.messages!![0].code == 0) {
                    if (arrayListCount > submitQuestionApiCallCounter) {
                        submitQuestionApiCallCounter += 1
                        mHealthScreeningViewModel.callSubmitChildQuestionAPI(this@HealthScreeningActivity, submitChildQuestionRequest(submitQuestionApiCallCounter))
                    } else {
                        mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                        handleChildResultActivity()
                    }
                }
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
        // Codes "212" and "952" get their specific popups. Anything else shows the network popup
        // with code 1013, whose Try Again runs handleSubmit again.
        mHealthScreeningViewModel.submitChildQuestionFailedResponse().observe(this, object : Observer<String?> {
            override fun onChanged(submitChildQuestionFailed: String?) {
                mUserViewModel.callCloseSessionAPI(this@HealthScreeningActivity)
                when (submitChildQuestionFailed) {
                    "212", "952" -> errorMessageHandling(submitChildQuestionFailed)
                    else -> networkPopDialog(getString(R.string.str_server_timeout), 1013, true)
                }
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
        // closeSessionResponse
        mUserViewModel.closeSessionResponse.observe(this, object : Observer<CloseSessionResponse> {
            override fun onChanged(closeSessionResponse: CloseSessionResponse) {
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
        mUserViewModel.closeSessionFail.observe(this, object : Observer<String?> {
            override fun onChanged(closeSessionFail: String?) {
                if (mDialog != null)
                    mDialog!!.dismiss()
            }
        })
    }
    // endregion
    //  region : API Request
    private fun childAccessRequest(): ChildAccessMobileRequest {
        val request = ChildAccessMobileRequest()
        val childListAccessRequestList: ArrayList<ChildAccessMobileData> = ArrayList()
        val accessMobileDataRequest = ChildAccessMobileData()
        accessMobileDataRequest.accountName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this)?.userName + "\""
        childListAccessRequestList.add(accessMobileDataRequest)
        request.queryArray = childListAccessRequestList
        return request
    }
    /**
     * Converts a single child's entry into the submit request; the index must be a valid position
     * in arrayListQuestionInfo.
     */
    private fun submitChildQuestionRequest(submitQuestionApiCallCounter: Int): SubmitChildQuestionRequest {
        return mHealthScreeningViewModel.assembleJsonForChildOne(arrayListQuestionInfo[submitQuestionApiCallCounter])
    }

    /**
     * Builds a one-item query with inventoryId set to "*" and no other field set here.
     */
    private fun childQuestionRequest(): ChildQuestionRequest {
        val request = ChildQuestionRequest()
        val questionRequestList: ArrayList<InventoryIdData> = ArrayList()
        val inventoryIdDataRequest = InventoryIdData()
        inventoryIdDataRequest.inventoryId = "*"
        questionRequestList.add(inventoryIdDataRequest)
        request.queryArray = questionRequestList
        return request
    }

    /**
     * Uses the same quoted user name as childAccessRequest, but in the dataName field.
     */
    private fun childListRequest(): GetChildListRequest {
        val request = GetChildListRequest()
        val getChildListRequestList: ArrayList<AccountNameData> = ArrayList()
        val accountNameRequest = AccountNameData()
        accountNameRequest.dataName = "\"" + SharePreferenceUtil.getPrefLoginCredentials(this)?.userName + "\""
        getChildListRequestList.add(accountNameRequest)
        request.queryArray = getChildListRequestList
        return request
    }
    //endregion

    //region : Handel API success response
    /**
     * Returns true if any listed child has full or read-only mobile access; false on any error.
     */
    private fun handleChildListResponse(childListResponseData: ArrayList<ChildListData>): Boolean {
        var hasAccess = false
        try {
            var isAccessFound = false
            for (child in childListResponseData) {
                for (childAccess in childMobileAccessArrayList) {
                    // Child IDs are compared with ==, so two null IDs also count as a match. The
                    // break only leaves the inner loop; the outer loop keeps running, but the flag
                    // stays true once set.
                    if (child.fieldData?.childID == childAccess.fieldData?.childID) {
                        if (AppUtil.childListFullAndReadOnlyAccessCriteria(childAccess.fieldData?.mobileAppPermissions)) {
                            isAccessFound = true
                            break
                        }
                    }
                }
            }
            hasAccess = isAccessFound
        } catch (e: Exception) {
        }
        return hasAccess
    }

    /**
     * A child passes only when every question's yesOrNo is exactly false. For example, [false,
     * false] gives true, while [false, true] or a null answer gives false. Children removed by an
     * attendance "No" are no longer in the list, so they get no entry.
     */
    private fun handleChildResultActivity() {
        val healthScreeningResult = HealthScreeningResult()
        val finalHealthScreeningResult: ArrayList<HealthScreeningResultData> = ArrayList()
        for (element in arrayListQuestionInfo) {
            val healthScreeningResultData: HealthScreeningResultData
            val result: Boolean? = element.questionList?.all { it.yesOrNo == false }
            healthScreeningResultData = HealthScreeningResultData()
            healthScreeningResultData.userName = element.firstName!!
            healthScreeningResultData.result = result!!
            finalHealthScreeningResult.add(healthScreeningResultData)
        }
        healthScreeningResult.resultData = finalHealthScreeningResult
        healthScreeningResult.submitDate = AppUtil.getCurrentDateTime()
        // The epoch-millisecond submit time, the submitted flag and the result summary are stored
        // before the result screen opens, so that screen can read them.
        SharePreferenceUtil.setPrefHealthScreeningSubmitTime(
            this@HealthScreeningActivity,
            Date().time
        )
        SharePreferenceUtil.setPrefHealthScreeningSubmissionStatus(this@HealthScreeningActivity, true)
        SharePreferenceUtil.setPrefHealthScreeningResult(this@HealthScreeningActivity, healthScreeningResult)

        startActivity(Intent(this@HealthScreeningActivity, HealthScreeningResultActivity::class.java))
            // Finishing removes this screen from the back stack, so Back from the result screen
            // does not return to the questions.
            finish()
    }
    /**
     * Creates a new adapter for every page change. pageCount is passed to the adapter and comes
     * back as cId in onCheckBoxClick, so edits land in that child's entry. Scrolling is disabled
     * on the list, so the outer scrollView does the scrolling.
     */
    private fun setAdapter(arrayListQuestionInfo: QuestionWithPersonalInfoNew, pageCount: Int) {
        tv_header_subtitle.text = arrayListQuestionInfo.firstName
        /// set adapter
        val adapter = QuestionsAdapterNew(
            arrayListQuestionInfo.questionList!!, this@HealthScreeningActivity, pageCount
        )
        val mLayoutManager = CustomGridLayoutManager(this@HealthScreeningActivity)
        mLayoutManager.setScrollEnabled(false)
        rv_list.layoutManager = mLayoutManager
        rv_list.adapter = adapter
        rv_list.adapter!!.notifyDataSetChanged()
        rv_list.isFocusable = false
    }
    //endregion

    //region : Handel Click Event
    private fun registerClickEvent() {
        btn_back.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        img_back.setOnClickListener(this)
        img_aboutus.setOnClickListener(this)
        // Besides wiring the click listener, this also sets the header title, so it must run after
        // setContentView.
        tv_header_title.text = resources.getString(R.string.str_health_screening)
    }

    /**
     * Handling click event
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> {
                handleBack()
            }

            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.img_aboutus -> {
                aboutUs()
            }

            R.id.btn_next -> {
                handleNext()
            }

            R.id.btn_submit -> {
                handleSubmit()
            }
        }
    }
    /**
     * Validates only the current page, since earlier pages already passed validation in
     * handleNext. Offline, it shows the 1013 network popup, whose retry calls this method again.
     */
    private fun handleSubmit() {
        val validationError =
            mHealthScreeningViewModel.submitHealthScreenQuestionValidation(arrayListQuestionInfo[currentPage].questionList)
        if (AppUtil.isNetworkConnected(this@HealthScreeningActivity)) {
            if (validationError != null) {
                showAlertPopDialog(validationError.msg)
            } else {
                mDialog = AppUtil.showProgressDialog(this@HealthScreeningActivity)
                // Setting 1 here makes the token observer submit answers instead of restarting the
                // child list chain.
                apiCallFlag = 1
                // Saves the edited answers to preferences before the token call, so the stored
                // copy matches what is submitted.
                SharePreferenceUtil.setPrefQuestionInfo(
                    this@HealthScreeningActivity,
                    arrayListQuestionInfo
                )
                mUserViewModel.callAccessTokenApi(this@HealthScreeningActivity)
            }
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1013, true)
        }
    }

    /**
     * Moves forward only when the current page validates. For example, with three children
     * (arrayListCount 2) on page 1, Next goes to page 2, asks about attendance and swaps Next for
     * Submit. Any exception in this method is ignored, and the page stays as it was.
     */
    private fun handleNext() {
        try {
            val validationError = mHealthScreeningViewModel.submitHealthScreenQuestionValidation(
                arrayListQuestionInfo[currentPage].questionList
            )
            if (validationError != null) {
                showAlertPopDialog(validationError.msg)
            } else {
                if (currentPage < arrayListCount) {
                    currentPage += 1
                    nextChildAttendancePopDialog(getString(R.string.str_is_your_child) + arrayListQuestionInfo[currentPage].firstName!! + getString(R.string.str_attending_today))
                    setAdapter(arrayListQuestionInfo[currentPage], currentPage)
                    if (currentPage == arrayListCount) {
                        Log.v("currentPage", "Submit")
                        btn_submit.visibility = View.VISIBLE
                        btn_next.visibility = View.GONE
                    } else {
                        btn_submit.visibility = View.GONE
                        btn_next.visibility = View.VISIBLE
                    }
                    scrollView.fullScroll(View.FOCUS_UP)
                } else {
                    // Only reached when Next is pressed on the last page, which the button
                    // visibility normally prevents; the index stays clamped.
                    currentPage = arrayListCount
                }
                Log.v("currentPage", "currentPageNext:-$currentPage")
                scrollView.fullScroll(View.FOCUS_UP)
            }
        }catch (e:Exception){
        }
    }

    /**
     * On the first page, Back leaves the activity. Otherwise it steps back one page, and Next is
     * always restored because an earlier page cannot be the last.
     */
    private fun handleBack() {
        if (currentPage <= 0) {
            currentPage = 0
            handleFinishActivity()
        } else {
            currentPage -= 1
            setAdapter(arrayListQuestionInfo[currentPage], currentPage)
            btn_submit.visibility = View.GONE
            btn_next.visibility = View.VISIBLE
        }
        Log.v("currentPage", "currentPageBack:-$currentPage")
    }
    //endregion

    //region : Handel Dialogs
    /**
     * class object creation for alert popup
     */
    private fun showAlertPopDialog(message: String?) {
        // The alert, error and network popups are all shown with the tag "dialog".
        val updateDialog = AlertPopUpDialog()
        val errorPopDialog = updateDialog.getInstance(resources.getString(R.string.str_alert), message)
        errorPopDialog.show(supportFragmentManager, "dialog")
    }
    /**
     * class object creation for error popup
     */
    private fun showErrorPopDialog(message: String, title: String, Code: String) {
        val errorPopUpDialog = ErrorPopUpDialog()
        val errorPopDialog = errorPopUpDialog.getInstance(
          this, title, message, code = Code)
        errorPopDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * class object creation for network fail popup
     */
    private fun networkPopDialog(message: String, code: Int, isCancelVisible: Boolean) {
        val networkDialog = NetworkPopUpDialog()
        val networkPopDialog = networkDialog.getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            isCancelVisible
        )
        networkPopDialog.show(supportFragmentManager, "dialog")
    }
    //endregion

    //region :  Interface Handling
    override fun onCheckBoxClick(position: Int, data: QuestionNew, cId: Int) {
        val healthScreeningQuestion = arrayListQuestionInfo[cId]
        arrayListQuestion = healthScreeningQuestion.questionList!!
        arrayListQuestion?.set(position, data)
        healthScreeningQuestion.questionList = arrayListQuestion
        arrayListQuestionInfo[cId] = healthScreeningQuestion
        Log.v("", "" + healthScreeningQuestion)
    }

    /**
     * "No" on the first attendance dialog does not remove the child directly. It shows an info
     * popup with code 1066, and handlePositiveClick acts on it.
     */
    override fun handleChildDialogNoClick() {
        infoCustomizePopDialog("",true, getString(R.string.str_health_screening_report_absenteeism_info)+arrayListQuestionInfo[currentPage].firstName!!+".", getString(R.string.str_okay), "1066")
    }
    /**
     * If the current child is the last one, including the case of an only child, the whole
     * activity finishes. Otherwise that child is removed and the next one is asked about. For
     * example, with [A, B, C] on page 0, A is removed, giving [B, C] with arrayListCount 1, and B
     * is asked about on page 0 with Next visible.
     */
    private fun handleChildAttendanceNoClick() {
        if (currentPage == arrayListCount) {
            handleFinishActivity()
        } else {
            arrayListQuestionInfo.removeAt(currentPage)
            if (currentPage > 0) {
                currentPage -= 1
            }
            arrayListCount = arrayListQuestionInfo.size - 1
            childAttendancePopDialog(getString(R.string.str_is_your_child) + arrayListQuestionInfo[currentPage].firstName!! + getString(R.string.str_attending_today))
            setAdapter(arrayListQuestionInfo[currentPage], currentPage)
            if (currentPage == arrayListCount) {
                Log.v("currentPage", "Submit")
                btn_submit.visibility = View.VISIBLE
                btn_next.visibility = View.GONE
            } else {
                btn_submit.visibility = View.GONE
                btn_next.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same as handleChildDialogNoClick, but uses code 1067 so the later removal follows the path
     * for children reached through Next.
     */
    override fun handleNextChildDialogNoClick() {
        infoCustomizePopDialog("", true,getString(R.string.str_health_screening_report_absenteeism_info)+arrayListQuestionInfo[currentPage].firstName!!+".", getString(R.string.str_okay),"1067")
    }

    /**
     * Reached only after handleNext has advanced, so currentPage is at least 1 and stepping back
     * stays in range. For example, with [A, B, C] and B rejected, the list becomes [A, C] on page
     * 0. A is not last, so handleNext re-validates A and moves to C, and C's attendance is asked.
     * With [A, B] and B rejected, A is left alone and Submit appears.
     */
    private fun handleChildAttendanceNextNoClick() {
        arrayListQuestionInfo.removeAt(currentPage)
        currentPage -= 1
        arrayListCount = arrayListQuestionInfo.size - 1
        setAdapter(arrayListQuestionInfo[currentPage], currentPage)
        if (currentPage == arrayListCount) {
            Log.v("currentPage", "Submit")
            btn_submit.visibility = View.VISIBLE
            btn_next.visibility = View.GONE
        } else {
            btn_submit.visibility = View.GONE
            btn_next.visibility = View.VISIBLE
            handleNext()
        }
    }
    //endregion

    //region : Handel Popups
    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val childListErrorPopDialog = ChildListErrorDialog()
        val dialog =
            childListErrorPopDialog.getInstance(this, title, message, code = code)
        dialog.show(supportFragmentManager!!, "dialog")
    }

    /**
     * Only code 1032 has an action, which is to finish the activity.
     */
    override fun handleChildListErrorPopOk(Code: String) {
        when (Code) {
            "1032" -> {
                handleFinishActivity()
            }
        }
    }
    /**
     * Assigns the new intent to the Activity's own intent property before starting the about
     * screen.
     */
    private fun aboutUs() {
        intent = Intent(this@HealthScreeningActivity, HealthScreeningQuestionAboutUs::class.java)
        startActivity(intent)
    }

    /**
     * Used for the first child and after a first-page removal; its "Yes" callback,
     * handleChildDialogYesClick, does nothing, so the page stays as shown.
     */
    private fun childAttendancePopDialog(msg: String) {
        val updateDialog = ChildAttendancePopUpDialog()
        val childAttendancePopUpDialog = updateDialog.getInstance(this, getString(R.string.str_alert), msg)
        childAttendancePopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Used after Next; "Yes" keeps the new page, and "No" goes through the 1067 info popup.
     */
    private fun nextChildAttendancePopDialog(msg: String) {
        val updateDialog = NextChildAttendancePopUpDialog()
        val nextChildAttendancePopUpDialog = updateDialog.getInstance(this, getString(R.string.str_alert), msg)
        nextChildAttendancePopUpDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * class object creation for info popup
     */
    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoPopUpDialog = InfoPopUpDialog()
        val errorPopDialog = infoPopUpDialog.getInstance(
            this, title, message, code, strOk, true,
        )
        errorPopDialog.show(supportFragmentManager, "dialog")
    }
    /**
     * class object creation for customized info popup
     */
    private fun infoCustomizePopDialog(title: String, isTitleHide: Boolean, message: String, strOk: String, code: String) {
        val infoPopUpDialog = InfoPopupCustomizeDialog()
        val errorPopDialog = infoPopUpDialog.getInstance(
            this, title, message, code, strOk, true, isTitleHide
        )
        errorPopDialog.show(supportFragmentManager, "dialog")
    }

    override fun handleNextChildDialogYesClick() {

    }

    override fun handleChildDialogYesClick() {

    }

    /**
     * Only here does a child actually get removed: 1066 is for the first attendance dialog, and
     * 1067 for a child reached with Next.
     */
    override fun handlePositiveClick(Code: String?) {
        when (Code) {
            "1066" -> {
                handleChildAttendanceNoClick()
            }
            "1067" -> {
                handleChildAttendanceNextNoClick()
            }
        }
    }

    override fun handleErrorPopOk(code: String) {
    }

    /**
     * 952 finishes the screen and 212 opens sign-in; other codes do nothing.
     */
    override fun handleOkClick(Code: String) {
        when (Code) {
            "952" -> {
                handleFinishActivity()
            }
            "212" -> {
                openSignInPage()
            }
        }
    }

    /**
     * 1013 retries the submit with the saved answers, while 1016 restarts loading from the token
     * request with apiCallFlag reset to 0.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1013 -> {
                handleSubmit()
            }

            1016 -> {
                getChildListAPI()
            }
        }
    }

    /**
     * Only 1016 finishes the activity; cancelling 1013 keeps the screen and the answers already
     * entered.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Shows the popup matching an API error code
     */
    private fun errorMessageHandling(code: String?) {
        when (code) {
            "110" -> {
                val str = getString(R.string.str_server_timeout)
                networkPopDialog(str, 1016, true)
            }
            "212" -> {
                infoPopDialog(getString(R.string.str_alert), getString(R.string.str_invalid_user_pwd) , getString(R.string.str_signIn), "212")
            }
            "952" -> {
                infoPopDialog(getString(R.string.str_error), getString(R.string.str_something_went_wrong), getString(R.string.str_okay), "952")
            }
            else ->{
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
        }
    }
    //endregion
}
