/*
 * Shows a calendar limited to 1 January 2015 through today. The user can tap a day or jump to a
 * month and year with a month picker. Continue passes the chosen time in millis to a listener.
 * lastSelectedDate is the shared state: getInstance seeds it, onDateSelected and the month-picker
 * callback overwrite it, and handleContinue reads it. onCreateView dereferences it, so the dialog
 * must come from getInstance. Back key, pause, cancel and close all dismiss without calling the
 * listener.
 */
package com.landevio.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.landevio.R
import com.landevio.util.AppUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.whiteelephant.monthpicker.MonthPickerDialog

import java.util.Calendar
import java.util.Date

class CalenderPopUpDialog() : DialogFragment(), View.OnClickListener,
    OnDateSelectedListener {

    private var calendarView: MaterialCalendarView? = null
    private var btn_cancel: AppCompatButton? = null
    private var btn_continue: AppCompatButton? = null
    private var clickListener: CalenderDialogListener? = null
    /**
     * Selected day as epoch millis; every read uses !!, so it must be set before onCreateView
     * runs.
     */
    private var lastSelectedDate: Long? = null
    private var ll_close: LinearLayout? = null
    private var ll_select_date_year: LinearLayout? = null

    /**
     * Adds the fragment with commitAllowingStateLoss so showing after the host has saved its state
     * does not throw; an IllegalStateException from the transaction is swallowed and nothing is
     * shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ignored: java.lang.IllegalStateException) {

        }

    }

    override fun onResume() {
        super.onResume()
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Acts only on the key's release, so one back press dismisses once; returning
                // false leaves the dialog's own back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        handleDismiss()
                    }
                }
                return false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Tablets get a wrap-content window; phones stretch the dialog to full width.
        if (AppUtil.isTablet(requireActivity())) {
            dialog!!.window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        } else {
            dialog!!.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }

    }

    override fun onPause() {
        super.onPause()
        // Any pause closes the dialog without notifying the listener.
        handleDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature has to be requested before the content view exists, which is why it
        // comes before inflation.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        val v = inflater.inflate(R.layout.dialog_calender, container, false)
        calendarView = v.findViewById(R.id.calendarView)
        btn_cancel = v.findViewById(R.id.btn_cancel)
        btn_continue = v.findViewById(R.id.btn_continue)
        ll_close = v.findViewById(R.id.ll_close)
        ll_select_date_year = v.findViewById(R.id.ll_select_date_year)
        // Months are zero-based here, as the 0 to 11 note below confirms, so month 0 is January.
        calendarView!!.state().edit().setMinimumDate(CalendarDay.from(2015, 0, 1))
            .setMaximumDate(Date()).commit()
        val selectedDate = Date()
        selectedDate.time = lastSelectedDate!!
        calendarView!!.setSelectedDate(selectedDate)
        calendarView!!.setCurrentDate(selectedDate)
        btn_cancel!!.setOnClickListener(this)
        btn_continue!!.setOnClickListener(this)
        ll_close!!.setOnClickListener(this)
        calendarView!!.setOnDateChangedListener(this)
        ll_select_date_year!!.setOnClickListener(this)
        return v
    }

    private fun handleMonthAndDatePicker() {
        val calendar = Calendar.getInstance()
        val maxMonth: Int
        // Three cases. A past year keeps the previous day, clamped to the new month's length. The
        // current year, up to this month, also caps the day at today when the current month is
        // picked. Anything later shows an alert and resets to today.
        val builder = MonthPickerDialog.Builder(context, 0, MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
            if (CalendarDay.today().year > selectedYear) {

                val selectedDate = Date()
                selectedDate.time = lastSelectedDate!!
                // Example: previous day 31, picking February 2019 gives 28 February 2019.
                calendarView!!.selectedDate =
                    dayInMonth(selectedYear, selectedMonth, CalendarDay.from(selectedDate).day)
                calendarView!!.currentDate =
                    dayInMonth(selectedYear, selectedMonth, CalendarDay.from(selectedDate).day)
                lastSelectedDate = dayInMonth(
                    selectedYear, selectedMonth,
                    CalendarDay.from(selectedDate).day
                ).calendar.timeInMillis
            } else if (CalendarDay.today().year == selectedYear && CalendarDay.today().month >= selectedMonth) {
                val selectedDate = Date()
                selectedDate.time = lastSelectedDate!!
                // Example: today is 10 June and the previous day is 25. Choosing June gives 10;
                // choosing April gives min(25, 30) = 25.
                val day = if (CalendarDay.today().month == selectedMonth) minOf(CalendarDay.from(selectedDate).day, CalendarDay.today().day) else dayInMonth(selectedYear, selectedMonth, CalendarDay.from(selectedDate).day).day
                calendarView!!.selectedDate =
                    CalendarDay.from(selectedYear, selectedMonth, day)
                calendarView!!.currentDate =
                    CalendarDay.from(selectedYear, selectedMonth, day)

                lastSelectedDate = CalendarDay.from(
                    selectedYear, selectedMonth,
                    day
                )
                    .calendar.timeInMillis
            } else {
                showAlertPopDialog(getString(R.string.str_future))
                val selectedDate = Date()
                selectedDate.time = lastSelectedDate!!
                calendarView!!.selectedDate =
                    CalendarDay.from(
                        CalendarDay.today().year,
                        CalendarDay.today().month, CalendarDay.today().day
                    )
                calendarView!!.currentDate =
                    CalendarDay.from(
                        CalendarDay.today().year,
                        CalendarDay.today().month, CalendarDay.today().day
                    )

                lastSelectedDate = CalendarDay.from(
                    CalendarDay.today().year,
                    CalendarDay.today().month, CalendarDay.today().day
                ).calendar.timeInMillis
            }
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH])
        val selectedDate = Date()
        selectedDate.time = lastSelectedDate!!
        // The month range comes from the previously selected year, not the year the user ends on,
        // so the callback still rejects future months itself.
        maxMonth = if (CalendarDay.today().year == CalendarDay.from(selectedDate).year) {
            CalendarDay.today().month
        } else {
            11 //Months start from 0 -> 11 so 11 is December
        }
        builder.setActivatedMonth(CalendarDay.from(selectedDate).month)
            .setMinYear(2015)
            .setActivatedYear(CalendarDay.from(selectedDate).year)
            .setMaxYear(CalendarDay.today().year)
            .setMinMonth(0)
            .setMonthRange(0, maxMonth)
            .build().show()
    }

    override fun onClick(v: View) {
        // Cancel and close both dismiss without reporting a date; only continue calls the
        // listener.
        when (v.id) {

            R.id.btn_cancel -> dismiss()

            R.id.btn_continue -> handleContinue()

            R.id.ll_close -> dismiss()

            R.id.ll_select_date_year -> handleMonthAndDatePicker()

        }
    }

    private fun handleContinue() {
        dismiss()
        // lastSelectedDate holds whichever came last, a calendar tap or a month-picker choice.
        clickListener!!.handleCalenderDialogContinue(lastSelectedDate!!)
    }

    private fun handleDismiss() {
        dismiss()
    }

    /**
     * Called on any instance and returns a new dialog with the listener and start date set on its
     * fields.
     */
    fun getInstance(calenderDialogListener: CalenderDialogListener, date: Long): CalenderPopUpDialog {
        val dialog = CalenderPopUpDialog()
        dialog.clickListener = calenderDialogListener
        dialog.lastSelectedDate = date
        return dialog
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        // The selected flag is ignored, so a deselect event also overwrites the stored date.
        lastSelectedDate = date.calendar.timeInMillis
    }

    interface CalenderDialogListener {
        fun handleCalenderDialogContinue(date: Long)
    }

    /**
     * Clamps day to the month's length. clear() drops the current time fields, so getActualMaximum
     * depends only on year and month. Example: (2020, 1, 31) gives 29 February 2020.
     */
    private fun dayInMonth(year: Int, month: Int, day: Int): CalendarDay {
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(year, month, 1)
        return CalendarDay.from(year, month, minOf(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    private fun showAlertPopDialog(msg: String) {
        val materialDialog = AlertPopUpDialog().getInstance(resources.getString(R.string.str_alert), msg)
        // Uses childFragmentManager, so the alert is owned by this dialog fragment.
        materialDialog.show( childFragmentManager, "dialog")
    }
}
