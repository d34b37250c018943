/*
 * Lets a parent pick one child and a day, then opens the daily report for that pair. Loading is a
 * chain of view model calls: an access token request, then the children this account may see in
 * the mobile app, then the full child list. These are joined by child ID into the dropdown, and a
 * session close ends each chain. The progress dialog opened at the start is dismissed by the
 * close-session or failure observers. Dialogs report back through listener callbacks keyed by
 * string or int codes, which either retry, finish the screen or go on to the report.
 */
package com.landevio.view.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.kotlinpermissions.KotlinPermissions
import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.injections.DailyReportInjection
import com.landevio.injections.HealthScreeningInjection
import com.landevio.injections.LoginInjection
import com.landevio.model.AccountNameData
import com.landevio.model.ChildAccessData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildListDao
import com.landevio.model.ChildListData
import com.landevio.model.GetChildListRequest
import com.landevio.model.ValidationError
import com.landevio.util.API_TIMEOUT_TIME
import com.landevio.util.AppUtil
import com.landevio.util.FORMAT_DATE_DD_MM_YYYY
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.DailyReportViewModel
import com.landevio.view_model.HealthScreeningViewModel
import com.landevio.view_model.LoginViewModel
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.whiteelephant.monthpicker.MonthPickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DailyReportSelectChildActivity : BaseActivity(), View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener, OnDateSelectedListener,
    ErrorPopUpDialog.ErrorPopListener, InfoPopUpDialog.InfoDialogListener,
    ChildListErrorDialog.ChildListErrorPopListener {

    /**
     * Child chosen in the dropdown, or set automatically when only one child is listed; it stays
     * null until then and is what handleContinue passes to validation.
     */
    private var selectedChildInfo: ChildListDao? = null
    private lateinit var mUserViewModel: LoginViewModel
    /**
     * Progress dialog opened by getChildListAPI; the close-session observers and the failure
     * observers dismiss it.
     */
    private var mDialog: Dialog? = null
    private lateinit var mHealthScreeningViewModel: HealthScreeningViewModel
    private lateinit var mDailyReportViewModel: DailyReportViewModel
    /**
     * Access entries from the child-access response, stored before the child list request is sent
     * so handleChildListResponse can read permissions and parent IDs from them.
     */
    private var childMobileAccessArrayList = ArrayList<ChildAccessData>()
    /**
     * Day sent to the report. setCalender sets it to today during onCreate, so it is ready before
     * the month picker or continue button can read it. Calendar taps replace it through
     * onDateSelected, and the month picker replaces it directly.
     */
    private lateinit var selectedDate: CalendarDay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_report_select_child)
        registerClickEvent()
        setUpViewModel()
        setCalender()
        getChildListAPI()
    }

    override fun onResume() {
        super.onResume()
        try {
            selectedDate?.let {
                val date = Date()
                date.time = selectedDate as Long
                calendarView?.setSelectedDate(date)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Looked up with findViewById on each access rather than kept in a field.
     */
    private val calendarView: MaterialCalendarView?
        get() = findViewById<View>(R.id.calendarView1) as MaterialCalendarView

    private fun setCalender() {
        // Bounds the calendar from the first day of 2015 to today, so future days cannot be
        // tapped; month 0 is January here.
        calendarView?.state()?.edit()?.setMinimumDate(CalendarDay.from(2015, 0, 1))
            ?.setMaximumDate(CalendarDay.today())?.commit()
        calendarView?.setSelectedDate(CalendarDay.today())
        selectedDate = CalendarDay.today()
        // Routes taps to onDateSelected, which is the only way a calendar tap reaches
        // selectedDate.
        calendarView?.setOnDateChangedListener(this)
    }

    /**
     * Opens a month and year picker and moves the calendar to the chosen month, keeping the
     * current day where it fits. A choice later than today falls back to today with an alert.
     */
    private fun handleMonthAndDatePicker() {
        val calendar = Calendar.getInstance()
        val builder = MonthPickerDialog.Builder(
            this,
            0,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
                val day = minOf(selectedDate.day, CalendarDay.from(selectedYear, selectedMonth, 1).calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                // Three cases by year: a past year is taken as is, the current year is checked
                // month by month, and any later year is refused.
                when {
                    CalendarDay.today().year > selectedYear -> {
                        calendarView?.setSelectedDate(
                            CalendarDay.from(
                                selectedYear,
                                selectedMonth,
                                day
                            )
                        )
                        calendarView?.currentDate = CalendarDay.from(
                            selectedYear,
                            selectedMonth,
                            day
                        )
                        // The calendar highlight, its displayed month and selectedDate are all set
                        // to the same day so they stay in step.
                        selectedDate = CalendarDay.from(
                            selectedYear,
                            selectedMonth,
                            day
                        )
                    }
                    CalendarDay.today().year == selectedYear -> {
                        if (CalendarDay.today().month >= selectedMonth) {
                            // In the current month the day is also capped at today; if today is
                            // day 12 and the kept day is 20, day 12 is used.
                            val dayNotPastToday = if (CalendarDay.today().month == selectedMonth) minOf(day, CalendarDay.today().day) else day
                            calendarView?.setSelectedDate(
                                CalendarDay.from(
                                    selectedYear,
                                    selectedMonth,
                                    dayNotPastToday
                                )
                            )
                            calendarView?.currentDate = CalendarDay.from(
                                selectedYear,
                                selectedMonth,
                                dayNotPastToday
                            )
                            selectedDate = CalendarDay.from(
                                selectedYear,
                                selectedMonth,
                                dayNotPastToday
                            )
                        } else {
                            // A later month of this year is refused and everything resets to
                            // today.
                            showAlertPopDialog(getString(R.string.str_future))
                            calendarView?.setSelectedDate(
                                CalendarDay.from(
                                    CalendarDay.today().year,
                                    CalendarDay.today().month,
                                    CalendarDay.today().day
                                )
                            )
                            calendarView?.currentDate = CalendarDay.from(
                                CalendarDay.today().year,
                                CalendarDay.today().month,
                                CalendarDay.today().day
                            )
                            selectedDate = CalendarDay.from(
                                CalendarDay.today().year,
                                CalendarDay.today().month,
                                CalendarDay.today().day
                            )
                        }
                    }
                    else -> {
                        // A year after the current one gets the same alert and reset to today.
                        showAlertPopDialog(getString(R.string.str_future))
                        calendarView?.setSelectedDate(
                            CalendarDay.from(
                                CalendarDay.today().year,
                                CalendarDay.today().month,
                                CalendarDay.today().day
                            )
                        )
                        calendarView?.currentDate = CalendarDay.from(
                            CalendarDay.today().year,
                            CalendarDay.today().month,
                            CalendarDay.today().day
                        )
                        selectedDate = CalendarDay.from(
                            CalendarDay.today().year,
                            CalendarDay.today().month,
                            CalendarDay.today().day
                        )
                    }
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH)
        )
        // Months offered end at the current month when the selected year is this year, otherwise
        // at index 11, December.
        val month = if (CalendarDay.today().year == selectedDate?.year)
            CalendarDay.today().month else 11
        // The picker opens on the month and year of the current selection, with years from 2015 to
        // this year.
        val builder1 = builder.setActivatedMonth(selectedDate?.month!!)
            .setMinYear(2015)
            .setActivatedYear(selectedDate?.year!!)
            .setMaxYear(CalendarDay.today().year)
            .setMinMonth(Calendar.JANUARY)
            .setMonthRange(Calendar.JANUARY, month)
        builder1.build().show()
    }

    private fun setUpViewModel() {
        // API_TIMEOUT_TIME is a top-level value, so the 120 set here stays in force after this
        // screen, not just for its calls.
        API_TIMEOUT_TIME = 120L
        mUserViewModel = ViewModelProvider(
            this,
            LoginInjection.provideViewModelFactory()
        )
            .get(LoginViewModel::class.java)
        mHealthScreeningViewModel = ViewModelProvider(
            this,
            HealthScreeningInjection.provideViewModelFactory()
        )
            .get(HealthScreeningViewModel::class.java)
        mDailyReportViewModel = ViewModelProvider(
            this,
            DailyReportInjection.provideViewModelFactory()
        )
            .get(DailyReportViewModel::class.java)
        // Observers are registered right after the view models exist and before onCreate starts
        // the first API call.
        setUpObserver()
    }

    private fun setUpObserver() {
        // Step one of the load chain. A result code of 0 in the first message moves on to the
        // child-access request. Any other result closes the session and shows that first message,
        // which must exist for this to work.
        mUserViewModel.accessTokenResponse.observe(this, Observer { response ->
            response.response?.let {
                response.messages!![0].code.let { code ->
                    if (0 == code) {
                        mUserViewModel.getChildMobileAccessAPI(this, childAccessRequest())
                        return@Observer
                    }
                }
            }
            mUserViewModel.callCloseSessionAPI(this)
            showErrorPopDialog(response.messages!![0].message!!, getString(R.string.str_error), "")
        })
        // Each failure observer closes the session, shows a dialog from the error code and
        // dismisses the progress dialog itself.
        mUserViewModel.accessTokenFailed.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        mUserViewModel.childAccessMobileResponse.observe(this, Observer { response ->
            response.response?.let {
                response.messages!![0].code.let { code ->
                    if (0 == code) {
                        // Saved before the child list call because the matching in
                        // handleChildListResponse depends on it.
                        childMobileAccessArrayList = response.response?.data!!
                        mHealthScreeningViewModel.callChildListAPI(this, childListRequest())
                        return@Observer
                    }
                }
            }
            showErrorPopDialog(response.messages!![0].message!!, getString(R.string.str_error), "")
            mUserViewModel.callCloseSessionAPI(this)
        })

        // A "401" here means no child is shown to this account: it gets the no-children dialog,
        // whose OK closes the screen. Every other code goes through errorMessageHandling.
        mUserViewModel.childAccessMobileFailed.observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            when (it) {
                "401" -> {
                    showChildListErrorPopDialog(
                        getString(R.string.str_no_child_list_found),
                        getString(R.string.str_no_child_list_found_title),
                        "1035"
                    )
                }
                else -> {
                    errorMessageHandling(it)
                }
            }
            mDialog?.dismiss()
        })

        // Last step of the chain; every path closes the session, whose observers then dismiss the
        // progress dialog.
        mHealthScreeningViewModel.childListSuccessResponse().observe(this, Observer { response ->
            response.response?.let {
                response.messages!![0].code.let { code ->
                    if (0 == code) {
                        response.response?.data!!.let { data ->
                            if (!AppUtil.isCollectionEmpty(data)) {
                                // At least one child matched with enough access, so the dropdown
                                // is already filled and only the session close is left.
                                if (handleChildListResponse(data)) {
                                    mUserViewModel.callCloseSessionAPI(this)
                                    return@Observer
                                }
                                mUserViewModel.callCloseSessionAPI(this)
                                // The list had children but none matched the access list, so the
                                // no-children dialog is shown as for an empty list.
                                showChildListErrorPopDialog(
                                    getString(R.string.str_no_child_list_found),
                                    getString(R.string.str_no_child_list_found_title),
                                    "1035"
                                )
                                return@Observer
                            }
                            mUserViewModel.callCloseSessionAPI(this)
                            showChildListErrorPopDialog(
                                getString(R.string.str_no_child_list_found),
                                getString(R.string.str_no_child_list_found_title),
                                "1035"
                            )
                            return@Observer
                        }
                    }
                }
            }
            mUserViewModel.callCloseSessionAPI(this)
            showErrorPopDialog(response.messages!![0].message!!, getString(R.string.str_error), "")
        })

        mHealthScreeningViewModel.childListFailedResponse().observe(this, Observer {
            mUserViewModel.callCloseSessionAPI(this)
            errorMessageHandling(it)
            mDialog?.dismiss()
        })

        // Success and failure of the session close both only dismiss the progress dialog.
        mUserViewModel.closeSessionResponse.observe(this, Observer {
            mDialog?.dismiss()
        })

        mUserViewModel.closeSessionFail.observe(this, Observer {
            mDialog?.dismiss()
        })
    }

    /**
     * Builds a query with one entry whose account name is the saved login user name inside literal
     * double quotes.
     */
    private fun childAccessRequest(): ChildAccessMobileRequest {
        val request = ChildAccessMobileRequest()
        val dataList = ArrayList<ChildAccessMobileData>()
        val data = ChildAccessMobileData()
        val credentialsData = SharePreferenceUtil.getPrefLoginCredentials(this)
        data.accountName = "\"" + credentialsData?.userName + "\""
        dataList.add(data)
        request.queryArray = dataList
        return request
    }

    /**
     * Joins the child list with the access list by child ID. A child is kept when its access entry
     * passes the full-or-read-only check, and each child is added at most once. Returns true if a
     * match was found; the dropdown is filled only when at least one child was built.
     */
    private fun handleChildListResponse(childListResponseData: ArrayList<ChildListData>): Boolean {
        try {
            var validChildListFound = false
            var mappingData = ArrayList<ChildListDao>()
            for (data in childListResponseData) {
                for (childMobileData in childMobileAccessArrayList) {
                    if (data.fieldData?.childID == childMobileData.fieldData?.childID) {
                        if (AppUtil.childListFullAndReadOnlyAccessCriteria(
                                childMobileData.fieldData?.mobileAppPermissions
                            )
                        ) {
                            try {
                            // Any missing field or non-numeric campus or child ID throws here.
                            // That skips to the next access entry for the same child instead of
                            // dropping the whole list.
                            if (!AppUtil.isStringEmpty(data.fieldData?.childID!!)) {
                                mappingData.add(
                                    ChildListDao(
                                        data.fieldData?.accountName!!,
                                        data.fieldData?.campusID!!.toInt(),
                                        data.fieldData?.childID!!.toInt(),
                                        data.fieldData?.firstName!!,
                                        data.fieldData?.lastName!!,
                                        childMobileData.fieldData?.mobileAppPermissions!!,
                                        data.fieldData?.roomID!!,
                                        data.fieldData?.roomName!!,
                                        data.fieldData?.phoneExtension!!,
                                        data.fieldData?.phone!!,
                                        childMobileData.fieldData?.parentID!!
                                    )
                                )
                            }
                            } catch (ex: Exception) {
                                continue
                            }
                            validChildListFound = true
                            // Stops the inner loop at the first usable access entry, so a child
                            // with several entries is listed once.
                            break
                        } else {
                            continue
                        }
                    } else {
                        continue
                    }
                }
            }
            if (!AppUtil.isCollectionEmpty(mappingData)) {
                setChildListSpinner(mappingData)
            }
            return validChildListFound
        } catch (e: Exception) {
            // An error outside the per-child try makes the whole result count as no match.
            return false
        }
    }

    /**
     * Maps error codes to dialogs. "110" and any unknown code show the timeout dialog with code
     * 1016, whose retry calls getChildListAPI again and whose cancel closes the screen. "212"
     * leads to sign-in, and "952" closes the screen on OK.
     */
    private fun errorMessageHandling(errorCode: String?) {
        when (errorCode) {
            "110" -> {
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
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
                networkPopDialog(getString(R.string.str_server_timeout), 1016, true)
            }
        }
    }

    /**
     * Starts the load chain; without a network it shows a dialog with code 1040 whose retry calls
     * this method again.
     */
    private fun getChildListAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mUserViewModel.callAccessTokenApi(this)
        } else {
            networkPopDialog(resources.getString(R.string.str_network_fail), 1040, true)
        }
    }

    private fun setChildListSpinner(mappingData: List<ChildListDao>) {
        val adapter = ChildListSpinnerAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            mappingData
        )
        val autoCompleteTextView = findViewById<View>(R.id.txt_child_name) as AutoCompleteTextView
        // TYPE_NULL keeps the keyboard from opening, so the field only works as a dropdown.
        autoCompleteTextView.inputType = InputType.TYPE_NULL
        autoCompleteTextView.setAdapter(adapter)
        autoCompleteTextView.setOnClickListener(
            DailyReportSelectChildActivitySetChildListSpinnerClosure(autoCompleteTextView)
        )
        autoCompleteTextView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedChildInfo = parent.adapter.getItem(position) as ChildListDao?
                autoCompleteTextView.setText(selectedChildInfo?.firstName)
            }
        // A single child is chosen at once, so the user can continue without opening the list.
        if (mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            autoCompleteTextView.setText(selectedChildInfo?.firstName)
        }
    }

    private fun registerClickEvent() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_continue).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_header_title).text =
            resources.getString(R.string.str_daily_report)
        findViewById<LinearLayout>(R.id.ll_select_date_year).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_continue -> {
                handleContinue()
            }
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_select_date_year -> {
                handleMonthAndDatePicker()
            }
        }
    }

    /**
     * Checks the selected child through the view model first; the network check comes only after a
     * valid choice. Without a network, code 1013 lets tryAgain run this again.
     */
    private fun handleContinue() {
        val error: ValidationError? =
            mDailyReportViewModel.dailyReportSelectChildValidation(selectedChildInfo)
        if (error != null) {
            showAlertPopDialog(error.msg)
        } else {
            if (AppUtil.isNetworkConnected(this)) {
                checkStoragePermission()
            } else {
                networkPopDialog(resources.getString(R.string.str_network_fail), 1013, true)
            }
        }
    }

    /**
     * Accepting or denying the permission both open the report. On the first "never ask again" a
     * flag is saved and a warning with code "103" is shown; its OK opens the report as well. Later
     * forever-denials open the report straight away.
     */
    private fun checkStoragePermission() {
        KotlinPermissions.with(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onAccepted {
                openDailyReportActivity()
            }
            .onDenied {
                openDailyReportActivity()
            }
            .onForeverDenied {
                if (!SharePreferenceUtil.getPrefStoragePermissionDenyForever(this)) {
                    SharePreferenceUtil.setPrefStoragePermissionDenyForever(this, true)
                    showErrorPopDialog(
                        getString(R.string.str_permission_denied), getString(R.string.str_warning),
                        "103"
                    )
                } else {
                    openDailyReportActivity()
                }
            }
            .ask()
    }

    private fun openDailyReportActivity() {
        val intent = Intent(this, DailyReportActivity::class.java)
        // The date goes as epoch milliseconds. putExtra needs the child info to be Parcelable or
        // Serializable for this call to compile.
        intent.putExtra("Selected_Date", selectedDate.calendar.timeInMillis)
        intent.putExtra("Selected_Child_Info", selectedChildInfo)
        startActivity(intent)
    }

    private fun childListRequest(): GetChildListRequest {
        val request = GetChildListRequest()
        val dataList = ArrayList<AccountNameData>()
        val data = AccountNameData()
        val credentialsData = SharePreferenceUtil.getPrefLoginCredentials(this)
        data.dataName = "\"" + credentialsData?.userName + "\""
        dataList.add(data)
        request.queryArray = dataList
        return request
    }

    private fun showAlertPopDialog(message: String) {
        val dialog = AlertPopUpDialog()
        val alert = dialog.getInstance(resources.getString(R.string.str_alert), message)
        alert.show(supportFragmentManager, "dialog")
    }

    private fun showChildListErrorPopDialog(message: String, title: String, code: String) {
        val dialog = ChildListErrorDialog()
        val alert =
            dialog.getInstance(this, title, message, code)
        alert.show(supportFragmentManager, "dialog")
    }

    /**
     * Only "1035", the no-children case, is handled; it closes the screen.
     */
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1035" -> {
                handleFinishActivity()
            }
        }
    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val dialog = ErrorPopUpDialog()
        val alert =
            dialog.getInstance(this, title, message, code)
        alert.show(supportFragmentManager, "dialog")
    }

    private fun networkPopDialog(message: String, code: Int, isCancelVisible: Boolean) {
        val dialog = NetworkPopUpDialog()
        val alert = dialog.getInstance(
            this,
            resources.getString(R.string.str_network_error), message, code, isCancelVisible
        )
        alert.show(supportFragmentManager, "dialog")
    }

    /**
     * 1013 repeats the continue step; 1016 and 1040 restart the whole load chain.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1013 -> {
                handleContinue()
            }
            1016 -> {
                getChildListAPI()

            }
            1040 -> {
                getChildListAPI()
            }
        }
    }

    /**
     * Cancel closes the screen only for load errors; for 1013 it just leaves the screen as it is.
     */
    override fun cancel(code: Int) {
        when (code) {
            1016 -> {
                handleFinishActivity()
            }
            1040 -> {
                handleFinishActivity()
            }
        }
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        selectedDate = date
    }

    private fun setSelectedFormatedDate(date: CalendarDay) {
        val dateFormat = SimpleDateFormat(FORMAT_DATE_DD_MM_YYYY)
        val formattedDate = dateFormat.format(date.date)
        Toast.makeText(this, "Hello:-" + formattedDate, Toast.LENGTH_SHORT).show()

    }

    /**
     * OK on the storage warning still opens the report without the permission.
     */
    override fun handleErrorPopOk(code: String) {
        when (code) {
            "103" -> {
                openDailyReportActivity()
            }
        }
    }

    private fun openDeviceSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Request code 2 is what onActivityResult checks when the user comes back from the app
        // settings screen.
        startActivityForResult(intent, 2)
    }

    private fun infoPopDialog(title: String, message: String?, strOk: String, code: String) {
        val dialog = InfoPopUpDialog()
        val alert = dialog.getInstance(this, title, message, code, strOk, true)
        alert.show(supportFragmentManager, "dialog")
    }

    /**
     * "212" sends the user to sign in; "952" closes the screen.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the settings screen opens the report only if write permission is now
        // granted.
        if (requestCode == 2) {
            if (AppUtil.checkWriteExternalPermission(this)) {
                openDailyReportActivity()
            }
        }
    }
}
