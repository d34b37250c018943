/*
 * Lets the user pick a child, a month and a year, then opens ClassroomCalendarEventActivity with
 * the dates derived from that choice. On create it wires the click listeners and gets
 * ClassroomCalendarViewModel. It observes the view model's two child-list LiveData, then asks for
 * the child list after a two-second delay behind a progress dialog. A non-empty list fills all
 * three dropdowns and sets month and year to the current ones; an empty list or a failure code
 * shows one of several dialogs. Those dialogs call back through tryAgain, cancel, handleOkClick
 * and handleChildListErrorPopOk with the code they were shown with, so the codes must agree on
 * both sides.
 */
package com.landevio.view.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.landevio.R
import com.landevio.adapter.ChildListSpinnerAdapter
import com.landevio.adapter.MonthListSpinnerAdapter
import com.landevio.adapter.YearListSpinnerAdapter
import com.landevio.model.ChildListDao
import com.landevio.model.MonthListDao
import com.landevio.model.YearListDao
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.view.dialog.AlertPopUpDialog
import com.landevio.view.dialog.ChildListErrorDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view_model.ClassroomCalendarViewModel
import kotlinx.android.synthetic.main.activity_classroom_calendar.*
import java.io.Serializable

class ClassroomCalendarActivity : BaseActivity(),
    View.OnClickListener,
    NetworkPopUpDialog.NetworkFailListener,
    ChildListErrorDialog.ChildListErrorPopListener,
    InfoPopUpDialog.InfoDialogListener {
    /**
     * Holds the progress dialog from getChildListAPI, which both observers dismiss; it stays null
     * if no request was made, hence the ?. calls.
     */
    private var mDialog: Dialog? = null
    private lateinit var mClassroomCalendarViewModel: ClassroomCalendarViewModel
    /**
     * The three selections start null and are set by dropdown item clicks or by defaults.
     * handleNextButtonClick passes them to validation before they are read with !!.
     */
    private var selectedChildInfo: ChildListDao? = null
    private var selectedMonth: MonthListDao? = null
    private var selectedYear: YearListDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classroom_calendar)
        registerEvents()
        // Must run before getChildListAPI, because the delayed request and the observers use the
        // lateinit view model, which throws if read before it is assigned.
        setUpViewModel()

        //hit child list service
        getChildListAPI()
    }

    private fun registerEvents() {
        tv_header_title.text = resources.getString(R.string.str_classroom_calendar_title)

        img_back.setOnClickListener(this)
        btn_next.setOnClickListener(this)
        btn_back.setOnClickListener(this)
    }

    private fun setUpViewModel() {
        mClassroomCalendarViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(ClassroomCalendarViewModel::class.java)
        setObserver()
    }

    private fun setObserver() {
        // The month and year dropdowns are built only here, after a non-empty child list arrives.
        // A null or empty list is handled like code "1048", whose dialog closes the screen on OK.
        mClassroomCalendarViewModel.childListSuccessResponse
            .observe(this, object : Observer<List<ChildListDao?>?> {
                override fun onChanged(it: List<ChildListDao?>?) {
                    if (!AppUtil.isCollectionEmpty(it)) {
                        setChildListSpinner(it!!)
                        setMonthListSpinner()
                        setYearListSpinner()
                        mDialog?.dismiss()
                    } else {
                        mDialog?.dismiss()
                        errorMessageHandling("1048")
                    }
                }
            })

        // The progress dialog is dismissed first. "401" shows the same no-child dialog as "1048";
        // any other code, including null, goes through errorMessageHandling.
        mClassroomCalendarViewModel.childListFailResponse.observe(this, object : Observer<String?> {
            override fun onChanged(it: String?) {
                mDialog?.dismiss()
                when (it) {
                    "401" -> {
                        val str_msg = getString(R.string.str_no_child_list_found)
                        val str_title = getString(R.string.str_no_child_list_found_title)
                        showChildListErrorPopDialog(str_msg, str_title, "1048")
                    }
                    else -> {
                        errorMessageHandling(it)
                    }
                }
            }
        })

    }

    /**
     * Each array_month entry is split on "|" into a numeric ID and a name; an entry "3|March"
     * becomes MonthListDao(3, "March"). An entry without "|" or with a non-numeric first part
     * throws.
     */
    private fun setMonthListSpinner() {
        val monthList = resources.getStringArray(R.array.array_month)
        val mutableMonthList = mutableListOf<MonthListDao>()
        for (i in monthList.indices) {
            val monthInfo: List<String> = monthList[i].split("|")
            mutableMonthList.add(MonthListDao(monthInfo[0].toInt(), monthInfo[1]))
        }
        val monthListAdapter = MonthListSpinnerAdapter(this, android.R.layout.simple_dropdown_item_1line, mutableMonthList)
        // An inputType of 0 (TYPE_NULL) keeps the keyboard from opening, so the field only works
        // as a picker whose click shows the dropdown.
        tv_select_month.inputType = 0
        tv_select_month.setAdapter(monthListAdapter)

        tv_select_month.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_select_month.showDropDown()
            }
        })

        tv_select_month.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // The field shows only the name, while the monthID kept in selectedMonth is what
                // navigation uses.
                selectedMonth = parent!!.adapter.getItem(pos) as MonthListDao?
                tv_select_month.setText(selectedMonth?.monthName)
            }
        }

        //get the current month
        selectedMonth = mutableMonthList.filter { it.monthID == DateUtils.getCurrentMonth() }[0]
        // The default above takes the first entry whose ID equals DateUtils.getCurrentMonth(). The
        // month array must contain that ID, since indexing an empty filter result throws.
        tv_select_month.setText(selectedMonth?.monthName)
    }

    private fun setYearListSpinner() {
        val yearList = DateUtils.getPreviousCurrentNextYear()
        // Built the same way as the month dropdown, from the YearListDao list that DateUtils
        // returns.
        val yearListAdapter = YearListSpinnerAdapter(this, android.R.layout.simple_dropdown_item_1line, yearList)
        tv_select_year.inputType = 0
        tv_select_year.setAdapter(yearListAdapter)

        tv_select_year.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_select_year.showDropDown()
            }
        })

        tv_select_year.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                selectedYear = parent!!.adapter.getItem(pos) as YearListDao?
                tv_select_year.setText(selectedYear?.yearName)
            }
        }

        //get the current year
        selectedYear = yearList.filter { it.yearName == DateUtils.getCurrentYear() }[0]
        // The default year matches yearName against DateUtils.getCurrentYear() as a string. As
        // with months, the list must contain a match or indexing throws.
        tv_select_year.setText(selectedYear?.yearName)
    }

    private fun setChildListSpinner(mappingData: List<ChildListDao?>) {
        // Null entries are dropped for the adapter, but the single-child check below counts the
        // unfiltered list.
        val mChildListAdapter = ChildListSpinnerAdapter(this, android.R.layout.simple_dropdown_item_1line, mappingData.filterNotNull())
        tv_child_list_child_info.inputType = 0
        tv_child_list_child_info.setAdapter(mChildListAdapter)

        tv_child_list_child_info.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_child_list_child_info.showDropDown()
            }
        })

        tv_child_list_child_info.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                selectedChildInfo = parent!!.adapter.getItem(pos) as ChildListDao?
                tv_child_list_child_info.setText(selectedChildInfo?.firstName)
            }
        }

        // Only a lone child is preselected. With several, selectedChildInfo stays null until the
        // user picks one, and validation in handleNextButtonClick decides what happens then.
        if (mappingData.size == 1) {
            selectedChildInfo = mappingData[0]
            tv_child_list_child_info.setText(selectedChildInfo?.firstName)
        }
    }

    /**
     * When online, the progress dialog is shown at once and the view model call is posted 2000 ms
     * later on the main looper. When offline, a network dialog with code 1040 is shown: retrying
     * calls this method again and cancelling closes the screen.
     */
    private fun getChildListAPI() {
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                mClassroomCalendarViewModel.getChildList(this)
            }, 2000)
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1040,
                true
            )
        }
    }

    /**
     * The code goes into the dialog and comes back as the argument of tryAgain or cancel.
     */
    private fun networkPopDialog(msg: String, code: Int, isCancel: Boolean) {
        val dialog = NetworkPopUpDialog().getInstance(
            this, resources.getString(R.string.str_network_error), msg, code, isCancel
        )
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * 1016 (server timeout or unknown error) and 1040 (offline at start) ask for the child list
     * again. 1068 (offline on Next) repeats the Next handling. Other codes do nothing.
     */
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> {
                getChildListAPI()
            }
            1040 -> {
                getChildListAPI()
            }
            1068 -> {
                handleNextButtonClick()
            }

        }
    }

    /**
     * Cancelling 1040 or 1016 closes the screen, because there is no child list to work with.
     * Cancelling 1068 does nothing and keeps the filled form.
     */
    override fun cancel(code: Int) {
        when (code) {
            1062 -> {
                handleFinishActivity()
            }
            1040 -> {
                handleFinishActivity()
            }
            1016 -> {
                handleFinishActivity()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.btn_back -> {
                handleFinishActivity()
            }
            R.id.btn_next -> {
                handleNextButtonClick()
            }
        }
    }

    private fun handleNextButtonClick() {
        // A null result means the selections passed validation. Otherwise its msg is shown in an
        // alert and nothing else happens.
        val classroomCalendarValidation = mClassroomCalendarViewModel.isClassroomCalendarValidation(selectedChildInfo, selectedMonth, selectedYear)
        if (classroomCalendarValidation != null) {
            showAlertPopDialog(classroomCalendarValidation.msg!!)
        } else if (AppUtil.isNetworkConnected(this)) {
            // yearName is parsed with toInt, so a non-numeric year throws NumberFormatException.
            // The same year and monthID pair feeds every date helper in navigateToEventActivity.
            val monthDateRange = DateUtils.getMonthFirstAndLastDateRange(selectedYear!!.yearName!!.toInt(), selectedMonth!!.monthID)
            navigateToEventActivity(monthDateRange)
        } else {
            networkPopDialog(
                resources.getString(R.string.str_network_fail),
                1068,
                true
            )
        }
    }

    private fun navigateToEventActivity(monthDateRange: String) {
        // The extra keys must match those read by ClassroomCalendarEventActivity. The child is
        // cast to Serializable, so a non-null ChildListDao that does not implement it throws
        // ClassCastException.
        val intent = Intent(this, ClassroomCalendarEventActivity::class.java)
        intent.putExtra("Selected_Child_Info", selectedChildInfo as Serializable?)
        intent.putExtra("Selected_Date_Range", monthDateRange)
        intent.putExtra("Selected_Month_Last_Date", DateUtils.getMonthLastDateClassroomCalendar(selectedYear!!.yearName!!.toInt(), selectedMonth!!.monthID))
        intent.putExtra("Selected_Month_First_Date", DateUtils.getMonthFirstDateClassroomCalendar(selectedYear!!.yearName!!.toInt(), selectedMonth!!.monthID))
        intent.putExtra("Selected_Date", DateUtils.getDateFromMonthAndYearClassroomCalendar(selectedYear!!.yearName!!.toInt(), selectedMonth!!.monthID))
        intent.putExtra("Selected_Month", selectedMonth!!.monthID)
        intent.putExtra("Selected_Month_Name", selectedMonth!!.monthName!!)
        intent.putExtra("Selected_Year", selectedYear?.yearName)
        startActivity(intent)
    }

    /**
     * "110" and any unknown or null code show the timeout network dialog with 1016 (retry or
     * close). "1048" shows the no-child dialog. "212" and "952" show info dialogs whose OK buttons
     * are handled in handleOkClick.
     */
    private fun errorMessageHandling(code: String?) {
        when (code) {
            "110" -> {
                val str_msg = getString(R.string.str_server_timeout)
                networkPopDialog(str_msg, 1016, true)
            }
            "1048" -> {
                val msg = getString(R.string.str_no_child_list_found)
                val title = getString(R.string.str_no_child_list_found_title)
                showChildListErrorPopDialog(msg, title, "1048")
            }
            "212" -> {
                val title = getString(R.string.str_alert)
                val msg = getString(R.string.str_invalid_user_pwd)
                val strOk = getString(R.string.str_signIn)
                infoPopDialog(title, msg, strOk, "212")
            }
            "952" -> {
                val title = getString(R.string.str_error)
                val msg = getString(R.string.str_something_went_wrong)
                val strOk = getString(R.string.str_okay)
                infoPopDialog(title, msg, strOk, "952")
            }
            else -> {
                val str_msg = getString(R.string.str_server_timeout)
                networkPopDialog(str_msg, 1016, true)
            }
        }
    }

    private fun infoPopDialog(title: String, msg: String, strOk: String, code: String) {
        // The string code is given to InfoPopUpDialog and returned to handleOkClick when OK is
        // pressed.
        val dialog = InfoPopUpDialog().getInstance(this, title, msg, code, strOk, true)
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * "212" leads to the sign-in page and "952" closes the screen; other codes are ignored.
     */
    override fun handleOkClick(code: String){
        when (code) {
            "212" -> {
                openSignInPage()
            }
            "952" -> {
                handleFinishActivity()
            }
        }
    }

    private fun showChildListErrorPopDialog(msg: String, title: String, code: String) {
        val dialog = ChildListErrorDialog().getInstance(this, title, msg, code)
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Only "1048" is acted on, and it closes the screen, since the calendar cannot be used without
     * a child.
     */
    override fun handleChildListErrorPopOk(code: String) {
        when (code) {
            "1048" -> {
                handleFinishActivity()
            }
        }
    }

    /**
     * Shows a validation message only; it has no callback into this activity, so the user stays on
     * the form to correct the selection.
     */
    private fun showAlertPopDialog(msg: String) {
        val dialog = AlertPopUpDialog().getInstance(
            resources.getString(R.string.str_alert),
            msg
        )
        dialog.show(supportFragmentManager, "dialog")
    }
}
