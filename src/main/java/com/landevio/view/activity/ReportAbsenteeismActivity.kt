/*
 * Collects a child, a start and end date and an absence reason, then sends them as one request
 * through ReportAbsenteeismViewModel. onCreate resets both dates to today's midnight, wires the
 * click listeners, builds the view model and its observers, then fetches the child list behind a
 * progress dialog. The child-list observer fills the two dropdowns and preselects any list with
 * exactly one entry. Errors arrive as string codes and map to info, network or child-list dialogs,
 * whose callbacks either retry a request or finish the activity. Submitting runs view-model
 * validation, asks for confirmation, then sends a request built from the stored selections, while
 * mDialog holds the progress dialog shown during each request.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.ParentGuardiansAdapter
import com.landevio.adapter.ReasonListSpinnerAdapter
import com.landevio.model.AbsentReasonResponseData
import com.landevio.model.ChildListDao
import com.landevio.model.ChildParent
import com.landevio.model.ReportAbsenteeismSubmitRequest
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.SelectStartDateCalenderDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.ReportAbsenteeismViewModel

import java.util.Calendar

/*
 This class lets the user report the absence of a child:
 pick the child, the start and end date and the reason, then submit.
 */
class ReportAbsenteeismActivity : BaseActivity(), NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener, View.OnClickListener, ParentGuardiansAdapter.OnPhotoClick,
    ChildListErrorDialog.ChildListErrorPopListener, SelectStartDateCalenderDialog.SelectStartDateCalenderDialogListener,
    YesNoPopUpDialog.WarningDialogListener {

    /**
     * Assigned in setUpViewModel, so it must run before getChildListAPI and before any handler
     * that reads it; onCreate keeps that order.
     */
    internal lateinit var mReportAbsenteeismViewModel: ReportAbsenteeismViewModel
    /**
     * Null until the user picks a child or the list has a single entry; its childID goes into the
     * submit request and stays null if nothing was picked.
     */
    var selectedChildInfo: ChildListDao? = null
    /**
     * Set from the reason dropdown or by preselection; its fieldData.reason is both shown in the
     * field and sent in the request.
     */
    private var selectedReasonInfo: AbsentReasonResponseData? = null
    /**
     * Epoch milliseconds at local midnight, set to today by initView; the start field stays empty
     * until a date is picked, so this value alone does not mean the user chose one.
     */
    private var selectedStartDate: Long = 0L
    private var selectedEndDate: Long = 0L
    /**
     * Replaced on every request by AppUtil.showProgressDialog; the child-list observers and the
     * submit failure observer dismiss it.
     */
    internal var mDialog: Dialog? = null

    /**
     * setUpViewModel must come before getChildListAPI, because the delayed fetch uses
     * mReportAbsenteeismViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_absenteeism)
        initView()
        registerEvents()
        setUpViewModel()
        getChildListAPI()
    }

    /** this method is used for initializing the selected dates to today*/
    private fun initView() {
        // Reads today's date fields so the calendar can be rebuilt with only the date and no time
        // of day.
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]

        // After clear, setting only year, month and day leaves the hour, minute, second and
        // millisecond at zero, so a call at 15:42 yields 00:00:00.000 of the same day.
        cal.clear()
        cal[year, month] = day
        selectedStartDate = cal.timeInMillis
        selectedEndDate = cal.timeInMillis
    }

    /** this method is used for register the events */
    private fun registerEvents() {
        // Sets the shared header title and wires back, both date fields and the two buttons to
        // this activity's onClick.
        val headerTitle: TextView = findViewById(R.id.tv_header_title)
        headerTitle.text = resources.getString(R.string.str_report_absenteeism_title)
        val backButton = findViewById<ImageView>(R.id.img_back)
        backButton.setOnClickListener(this)

        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_start_date).setOnClickListener(this)
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_end_date).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener(this)
    }

    /**this method is used for initialize the view model objects and observers*/
    private fun setUpViewModel() {
        // The provider is scoped to this activity; application!! throws if the application is
        // null.
        mReportAbsenteeismViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application!!)
        )[ReportAbsenteeismViewModel::class.java]
        setObserver()
    }

    /** this is used as a observer pattern to catch the success and fail response*/
    private fun setObserver() {

        // One response carries both the children and the reasons; reasons are only checked when
        // children exist, so an empty child list shows the 1048 dialog and never reaches the
        // reason check.
        mReportAbsenteeismViewModel.childListSuccessResponseNew.observe(this,
            { list ->
                val mappingData = list.childArrayList
                val reasonList = list.reasonArrayList

                if (!AppUtil.isCollectionEmpty(mappingData)) {
                    setChildListSpinner(mappingData!!)
                    // setChildListSpinner also preselects a single child and shows its name; this
                    // assignment gives the same result.
                    if (mappingData.size == 1) {
                        selectedChildInfo = mappingData[0]
                    }
                    // An empty or null reason list shows the 1063 info dialog, whose OK finishes
                    // the activity, even though the child dropdown is already filled.
                    if (!AppUtil.isStringEmpty(reasonList)) {
                        setReasonSpinner(reasonList)
                        if (reasonList?.size == 1) {
                            selectedReasonInfo = reasonList[0]
                        }
                    }else{
                        errorMessageHandling("1063")
                    }
                    // The progress dialog is dismissed only after both dropdowns have been set up.
                    mDialog?.dismiss()
                } else {
                    mDialog?.dismiss()
                    errorMessageHandling("1048")
                }
            })

        // A "401" failure shows the same no-child dialog as an empty list, with code 1048, so its
        // OK finishes the activity; any other code goes to errorMessageHandling.
        mReportAbsenteeismViewModel.childListFailResponse.observe(this,
            { errorMsg ->
                mDialog?.dismiss()
                when (errorMsg) {
                    "401" -> {
                        val messageTxt = getString(R.string.str_no_child_list_found)
                        val title = getString(R.string.str_no_child_list_found_title)
                        showChildListErrorPopDialog(messageTxt, title, "1048")
                    }
                    else -> {
                        errorMessageHandling(errorMsg)
                    }
                }
            })


        // Submit success is handled by a separate observer object that receives this activity.
        mReportAbsenteeismViewModel.mReportAbsenteeismSuccessResponse.observe(this,
            ReportAbsenteeismSubmitObserver(this))

        // The four known codes get their own dialogs; any other failure shows a timeout dialog
        // with code 1062, whose retry submits again with the current selections and whose cancel
        // finishes.
        mReportAbsenteeismViewModel.mReportAbsenteeismFailResponse.observe(this,
            { errorMsg ->
                mDialog?.dismiss()
                when (errorMsg) {
                    "212", "952", "1048", "1063" -> errorMessageHandling(errorMsg)
                    else -> networkPopDialog(getString(R.string.str_server_timeout), 1062, true)
                }
            })
    }

    /**this method is used for set the child list data in spinner adapter*/
    private fun setChildListSpinner(mappingData: List<ChildListDao>) {

        // Each call builds a new adapter, so a later response replaces the listed children instead
        // of adding to them.
        val adapter = ChildListSpinnerAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            mappingData
        )
        // TYPE_NULL stops typing, so a child can only come from the dropdown, which a click opens.
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).inputType = InputType.TYPE_NULL
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).setAdapter(adapter)
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).showDropDown()
                }
            })
        // The chosen item is read back from the adapter and its first name written into the field,
        // which keeps the shown text and selectedChildInfo in step.
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                selectedChildInfo = parent.adapter.getItem(position) as ChildListDao?
                findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).setText(selectedChildInfo?.firstName)

            }
        // A single child is selected and shown at once, so the user never needs to open the list.
        if (mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            findViewById<AppCompatAutoCompleteTextView>(R.id.tv_child_list_child_info).setText(selectedChildInfo?.firstName)
        }
    }

    /**this method is used for set the reason list data in spinner adapter*/
    private fun setReasonSpinner(mappingData: List<AbsentReasonResponseData>?) {

        // mappingData!! throws on null; the observer only calls this after the reason list passes
        // its empty check.
        val adapter = ReasonListSpinnerAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            mappingData!!
        )
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).inputType = InputType.TYPE_NULL
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).setAdapter(adapter)
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).showDropDown()
                }
            })
        // A picked reason is stored and its reason text shown; the field's text is what the view
        // model validates.
        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                selectedReasonInfo = parent.adapter.getItem(position) as AbsentReasonResponseData?
                findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).setText(selectedReasonInfo?.fieldData?.reason)

            }
        // As with children, a single reason is preselected and shown.
        if (mappingData.size == 1) {
            selectedReasonInfo = mappingData[0]
            findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_reason).setText(selectedReasonInfo?.fieldData?.reason)
        }
    }

    /** this method is used for calling the child list API call */
    private fun getChildListAPI() {
        // When offline, no request is made and the network dialog uses code 1040, whose retry
        // calls this method again and whose cancel finishes.
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            // The progress dialog appears at once, but the child-list request starts 2000 ms later
            // on the main looper.
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    mReportAbsenteeismViewModel.getChildList(this@ReportAbsenteeismActivity)
                }
            }, 2000)

        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1040, true)
        }
    }

    /** this method is used for check the error code and show the matching dialog*/
    private fun errorMessageHandling(errorCode: String?) {
        // Maps a failure code to a dialog; null and unknown codes fall to the else branch, which
        // shows a timeout dialog with retry code 1016.
        when (errorCode) {
            "110" ->{
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
            "212" ->{
                infoPopDialog(getString(R.string.str_alert), getString(R.string.str_invalid_user_pwd), getString(R.string.str_signIn), "212")
            }
            "952" ->{
                infoPopDialog(getString(R.string.str_error), getString(R.string.str_something_went_wrong), getString(R.string.str_okay), "952")
            }
            "1048" -> {
                val messageTxt = getString(R.string.str_no_child_list_found)
                val title = getString(R.string.str_no_child_list_found_title)
                showChildListErrorPopDialog(messageTxt, title, "1048")
            }
            "1063" ->{
                infoPopDialog(getString(R.string.str_alert), getString(R.string.str_reason_list_is_empty), getString(R.string.str_okay), "1063")
            }
            else -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
        }
    }

    // method for showing the no child list error dialog
    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        // Every dialog in this activity uses the tag "dialog" with supportFragmentManager.
        val popDialog = ChildListErrorDialog().getInstance(this, title, message, code)
        popDialog.show(supportFragmentManager, "dialog")
    }

    // ok click of the no child list error dialog
    override fun handleChildListErrorPopOk(code: String) {
        // Only code 1048 has an action, which closes the activity because nothing can be reported
        // without a child.
        when (code) {
            "1048" -> {
                handleFinishActivity()
            }
        }
    }

    //this method is used for opening the dialog and calling the interface for ok click event
    fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoPopDialog = InfoPopUpDialog().getInstance(this, title, message, code, strOk ,true)
        infoPopDialog.show(supportFragmentManager, "dialog")
    }

    // ok click of the info dialog
    override fun handleOkClick(code: String) {
        // 212 sends the user to sign-in, while 952 and 1063 close the activity; any other code is
        // ignored.
        when (code) {
            "212" -> {
                openSignInPage()
            }
            "952" ->{
                handleFinishActivity()
            }
            "1063" ->{
                handleFinishActivity()
            }
        }
    }

    //this method is used for opening the dialog and calling the interface for try again click event
    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val popDialog = NetworkPopUpDialog().getInstance(
            this,
            resources.getString(R.string.str_network_error),
            message,
            code,
            flag
        )
        popDialog.show(supportFragmentManager, "dialog")
    }

    // try again click of the network dialog
    override fun tryAgain(code: Int) {
        // 1016 and 1040 fetch the child list again; 1062 resubmits with whatever is currently
        // selected; other codes do nothing.
        when (code) {
            1016 -> {
                getChildListAPI()
            }
            1040 -> {
                getChildListAPI()
            }
            1062 -> {
                submitReportAbsenteeismAPICalls()
            }
        }
    }

    /**
     * Cancelling any of the three network dialogs closes the activity; other codes are ignored.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
            1040 -> {
                handleFinishActivity()
            }
            1062 -> {
                handleFinishActivity()
            }
        }
    }

    // implemented the on click listener for this class
    override fun onClick(view: View?) {
        // The start picker gets dialog code 0 and the end picker 1; handleSelectStartDateContinue
        // tells the two apart by that code.
        when (view?.id) {
            R.id.img_back ->{
                handleFinishActivity()
            }
            R.id.btn_back ->{
                handleFinishActivity()
            }
            R.id.tv_select_start_date ->{
                handleOpenSelectDateCalender( getString(R.string.str_select_start_date), 0)
            }
            R.id.tv_select_end_date ->{
                handleOpenSelectEndCalender(getString(R.string.str_select_end_date), 1)
            }
            R.id.btn_submit ->{
                handleSubmitReportAbsenteeism()
            }
        }
    }

    //Checking the validation while click on the submit button, here some check is performed regarding that fields
    private fun handleSubmitReportAbsenteeism() {
        // Validation sees both the field views and the stored dates; a null result means valid,
        // otherwise its msg is shown in an alert.
        val validationError = mReportAbsenteeismViewModel.reportAbsenteeismSubmitValidations(
            findViewById(R.id.tv_child_list_child_info),
            findViewById(R.id.tv_select_start_date),
            findViewById(R.id.tv_select_end_date),
            selectedStartDate,
            selectedEndDate,
            findViewById(R.id.tv_select_reason)
        )

        // A valid form is not sent yet: the confirmation dialog carries code 1064, and only its
        // yes answer calls submitReportAbsenteeismAPICalls.
        if(validationError != null){
            alertDialog(validationError.msg)
        }else{
            val message = getString(R.string.str_report_absenteeism_submit_click_dialog)
            yesNoPopDialog(message, "1064")
        }
    }

    /** this method is used for opening the dialog and calling the interface for yes and no buttons event click*/
    private fun yesNoPopDialog(message: String, code: String) {
        val yesNoPopDialog =
            YesNoPopUpDialog().getInstance(
                this,
                getString(R.string.str_confirmation),
                message,
                getString(R.string.str_yes),
                getString(R.string.str_no),
                false, code
            )
        yesNoPopDialog.show(supportFragmentManager, "dialog")
    }

    //this method is used for opening the dialog and calling the interface for ok button click event for select start date dialog
    private fun handleOpenSelectDateCalender(title: String, dialogCode: Int) {
        // The calendar opens on the current start value, which is today until a start date is
        // chosen.
        val alertDialog = SelectStartDateCalenderDialog().getInstance(
            this, title, dialogCode, selectedStartDate)
        alertDialog.show(supportFragmentManager, "dialog")
    }

    //Opens the end date calendar only once a start date has been selected
    private fun handleOpenSelectEndCalender(title: String, dialogCode: Int) {

        // The check reads the start field's text, not selectedStartDate, because that value is
        // today by default even before any pick.
        if (AppUtil.isStringEmpty(findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_start_date).text.toString())) {
                val message = getString(R.string.str_please_select_start_date)
                alertDialog(message)
            } else {
                val alertDialog = SelectStartDateCalenderDialog().getInstance(
                    this, title, dialogCode, selectedEndDate)
                alertDialog.show(supportFragmentManager, "dialog")
        }
    }

    // date picked in the calendar dialog, 0 for start date and 1 for end date
    override fun handleSelectStartDateContinue(date: Long, dialogCode: Int) {
        // For a start pick, if an end date is already shown, the new start must pass
        // compareDateReportAbsenteeism against the stored end; otherwise it is accepted without a
        // check.
        when (dialogCode) {
            0 -> {
                if (!AppUtil.isStringEmpty(findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_end_date).text.toString())) {
                    if(DateUtils.compareDateReportAbsenteeism(date, selectedEndDate)){
                        selectedStartDate = date
                        findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_start_date).setText(DateUtils.getFormatDate(selectedStartDate, DateUtils.dateFormatddsMMMsyyyy))
                }else{
                    val message = getString(R.string.str_start_date_validation)
                    alertDialog(message)
                }
                } else {
                    selectedStartDate = date
                    findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_start_date).setText(DateUtils.getFormatDate(selectedStartDate, DateUtils.dateFormatddsMMMsyyyy))
                }
            }
            1 -> {
                // An end pick is checked against the stored start; since the end picker only opens
                // once the start field has text, that start is the date the user picked.
                if(DateUtils.compareDateReportAbsenteeism(selectedStartDate, date)){
                    selectedEndDate = date
                    findViewById<AppCompatAutoCompleteTextView>(R.id.tv_select_end_date).setText(DateUtils.getFormatDate(selectedEndDate, DateUtils.dateFormatddsMMMsyyyy))
                }else{
                    val message = getString(R.string.str_end_date_validation)
                    alertDialog(message)
                }
            }
        }
    }

    // this alert is used for showing the alerts
    private fun alertDialog(message: String) {
        // All validation messages use this single alert with the common "alert" title.
        val alertDialog = AlertPopUpDialog().getInstance(
            resources.getString(R.string.str_alert),
            message
        )
        alertDialog.show(supportFragmentManager, "dialog")
    }

   // yes click of the submit confirmation dialog
    override fun handleYesClick(code: String) {
        // Only the 1064 submit confirmation triggers a request; other codes are ignored.
        when (code) {
            "1064" -> {
                submitReportAbsenteeismAPICalls()
            }
        }
    }

    //this method is used for check the network and make the API call
    private fun submitReportAbsenteeismAPICalls(){
        // When online, the progress dialog is shown and a fresh request is built from the current
        // selections; offline, code 1062 lets the user retry the submit.
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mReportAbsenteeismViewModel.getCheckPendingFindOnSubmitButtonAPI(this, getReportAbsenteeismRequest())
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1062, true)
        }
    }

    // creating the request while click on submit button
    private fun getReportAbsenteeismRequest(): ReportAbsenteeismSubmitRequest
    {
        // Fields come straight from the stored selections; the dates are formatted by DateUtils,
        // and the reason text goes through AppUtil.checkStringEmpty.
        val request = ReportAbsenteeismSubmitRequest()
        request.childID = selectedChildInfo?.childID
        request.startDate =  DateUtils.getReportAbsenteeismFormattedDate(selectedStartDate)
        request.endDate =  DateUtils.getReportAbsenteeismFormattedDate(selectedEndDate)
        request.reason =  AppUtil.checkStringEmpty(selectedReasonInfo?.fieldData?.reason)

        return request
    }

    // no action on photo click here
    override fun handleItemClick(item: ChildParent) {
    }

    /**
     * Answering no to the submit confirmation sends nothing and keeps all selections.
     */
    override fun handleNoClick(code: String) {
    }
}
