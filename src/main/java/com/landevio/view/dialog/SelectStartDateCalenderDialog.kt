/*
 * A dialog fragment lets the user pick a start date between today and the last day of next year.
 * The user can tap a day in a MaterialCalendarView or jump to a month and year with a
 * MonthPickerDialog. The caller builds the dialog through getInstance, which stores the listener,
 * title, code and starting date in milliseconds; onCreateView and the month picker read that date
 * with !!, so it must be set first. Calendar taps and the month picker both write the current pick
 * into lastSelectedDate, and Continue passes that value and dialogCode to the listener.
 */
package com.landevio.view.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.landevio.R
import com.landevio.util.AppUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.whiteelephant.monthpicker.MonthPickerDialog
import java.util.Calendar
import java.util.Date

class SelectStartDateCalenderDialog : DialogFragment(), View.OnClickListener,
    OnDateSelectedListener {

    /**
     * Set only by getInstance; handleContinue dereferences it with !!, so a dialog built any other
     * way fails on Continue.
     */
    private var clickListener: SelectStartDateCalenderDialogListener? = null

    //  Method to show the dialog.
    override fun show(manager: FragmentManager, tag: String?) {
        // Adds the fragment in its own transaction and commits even after state has been saved; if
        // an IllegalStateException is thrown anyway, it is swallowed and the dialog is simply not
        // shown.
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    private var dialogTitle: String = ""

    //  Declaration of UI views.
    private var calendarView: MaterialCalendarView? = null

    //  LinearLayout
    private var ll_close: LinearLayout? = null

    //  Declaration of AppCompatButton.
    private var btn_cancel: AppCompatButton? = null
    private var btn_continue: AppCompatButton? = null
    /**
     * Epoch milliseconds of the current pick, seeded by getInstance and overwritten by
     * onDateSelected and by every month picker branch.
     */
    private var lastSelectedDate: Long? = null
    /**
     * Passed back to the listener unchanged so the caller can tell which request this dialog
     * answered.
     */
    private var dialogCode = -1

    //  TextView
    private var tv_date_title: TextView? = null

    private var ll_select_date_year: LinearLayout? = null


    override fun onResume() {
        super.onResume()
        // Dismisses only on the key-up of Back; returning false leaves the event unconsumed for
        // the default handling.
        dialog!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) handleDismiss()
            }
            false
        }
    }

    override fun onStart() {
        super.onStart()
        // Tablets let the dialog wrap its content, while phones stretch it to the full screen
        // width.
        if (AppUtil.isTablet(requireActivity())) {
            dialog!!.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    override fun onPause() {
        super.onPause()
        handleDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.dialog_calender, container, false)

        // Window.requestFeature has to run before the window's content is set, so it is done here
        // while the view is still being created.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)

        //  Basic UI setup
        tv_date_title = rootView.findViewById<View>(R.id.tv_date_title) as TextView
        tv_date_title?.text = dialogTitle
        calendarView = rootView.findViewById<View>(R.id.calendarView) as MaterialCalendarView
        btn_cancel = rootView.findViewById<View>(R.id.btn_cancel) as AppCompatButton
        btn_continue = rootView.findViewById<View>(R.id.btn_continue) as AppCompatButton
        ll_close = rootView.findViewById<View>(R.id.ll_close) as LinearLayout
        ll_select_date_year = rootView.findViewById<View>(R.id.ll_select_date_year) as LinearLayout


        // Limits selection to today through month index 11 of next year, the same zero-based month
        // numbering Calendar uses, with day 31.
        calendarView!!.state().edit()
            .setMinimumDate(Date())
            .setMaximumDate(CalendarDay.from(CalendarDay.today().year + 1, 11, 31))
            .commit()

        //  Highlight selected date in Calender
        val mTempTime = Date()
        // Throws if getInstance did not supply a date.
        val now = lastSelectedDate
        mTempTime.time = now!!

        // Marks the stored day and scrolls the calendar to its month.
        calendarView!!.setSelectedDate(mTempTime)
        calendarView!!.setCurrentDate(mTempTime)

        //  Add clicks
        btn_cancel!!.setOnClickListener(this)
        btn_continue!!.setOnClickListener(this)
        ll_close!!.setOnClickListener(this)
        calendarView!!.setOnDateChangedListener(this)
        ll_select_date_year!!.setOnClickListener(this)


        return rootView
    }


    private fun handleMonthAndDatePicker() {

        val calendar = Calendar.getInstance()
        // The listener rebuilds the pick from the chosen month and year and handles three cases: a
        // later year, the current year from this month on, or a past month.
        val builder = MonthPickerDialog.Builder(context, 1,
            object : MonthPickerDialog.OnDateSetListener {
                override fun onDateSet(selectedMonth: Int, selectedYear: Int) {
                    // Keeps the previous day of the month, clamped by dayInMonth; for example, day
                    // 31 moved to a 30-day month becomes day 30.
                    if (CalendarDay.today().year < selectedYear) {
                        val mTempTime = Date()
                        mTempTime.time = lastSelectedDate!!

                        calendarView!!.selectedDate =
                            dayInMonth(selectedYear, selectedMonth, CalendarDay.from(mTempTime).day)
                        calendarView!!.currentDate =
                            dayInMonth(selectedYear, selectedMonth, CalendarDay.from(mTempTime).day)
                        val cal = dayInMonth(selectedYear, selectedMonth, CalendarDay.from(mTempTime).day)
                            .calendar
                        lastSelectedDate = cal.timeInMillis
                    } else if (CalendarDay.today().year == selectedYear && CalendarDay.today().month <= selectedMonth) {
                        val mTempTime = Date()
                        mTempTime.time = lastSelectedDate!!
                        val keptDay = if (CalendarDay.today().month == selectedMonth)
                            maxOf(CalendarDay.from(mTempTime).day, CalendarDay.today().day)
                        else CalendarDay.from(mTempTime).day

                        calendarView!!.selectedDate =
                            dayInMonth(selectedYear, selectedMonth, keptDay)
                        calendarView!!.currentDate =
                            dayInMonth(selectedYear, selectedMonth, keptDay)
                        val cal = dayInMonth(selectedYear, selectedMonth, keptDay)
                            .calendar
                        lastSelectedDate = cal.timeInMillis
                    } else {
                        showAlertPopDialog(getString(R.string.str_past))

                        val mTempTime = Date()
                        mTempTime.time = lastSelectedDate!!

                        calendarView!!.selectedDate =
                            CalendarDay.from(CalendarDay.today().year, CalendarDay.today().month, CalendarDay.today().day)
                        calendarView!!.currentDate =
                            CalendarDay.from(CalendarDay.today().year, CalendarDay.today().month, CalendarDay.today().day)
                        val cal = CalendarDay.from(CalendarDay.today().year, CalendarDay.today().month, CalendarDay.today().day)
                            .calendar
                        lastSelectedDate = cal.timeInMillis
                    }
                }
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH]
        )

        // Opens the picker on the month and year of the current pick.
        val selectedTime = Date()
        selectedTime.time = lastSelectedDate!!

        //  In the current year only the months from now on can be picked
        val minMonth =
            if (CalendarDay.today().year == CalendarDay.from(selectedTime).year) CalendarDay.today().month else 0

        // Years run from this year to next year, matching the calendar's date limits.
        builder.setActivatedMonth(CalendarDay.from(selectedTime).month)
            .setMinYear(CalendarDay.today().year)
            .setActivatedYear(CalendarDay.from(selectedTime).year)
            .setMaxYear(CalendarDay.today().year + 1)
            .setMinMonth(CalendarDay.from(selectedTime).month)
            .setMonthRange(minMonth, 11)
            .build().show()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> dismiss()
            R.id.btn_continue -> handleContinue()
            R.id.ll_close -> dismiss()
            R.id.ll_select_date_year -> {
                handleMonthAndDatePicker()
            }

        }
    }


    private fun handleContinue() {
        dismiss()
        // Closes the dialog first and then reports the pick; both lastSelectedDate and
        // clickListener must be non-null here.
        clickListener!!.handleSelectStartDateContinue(lastSelectedDate!!, dialogCode)
    }

    //  handle dismiss dialog.
    private fun handleDismiss() {
        dismiss()
    }

    interface SelectStartDateCalenderDialogListener {
        fun handleSelectStartDateContinue(date: Long, dialogCode: Int)
    }

    /**
     * Called on any existing instance and returns a new dialog whose fields are assigned directly
     * before it is shown.
     */
    fun getInstance(
        calenderDialogListener: SelectStartDateCalenderDialogListener,
        title: String,
        dialogCode: Int,
        date: Long
    ): SelectStartDateCalenderDialog {
        val calenderDialog = SelectStartDateCalenderDialog()
        calenderDialog.clickListener = calenderDialogListener
        calenderDialog.lastSelectedDate = date
        calenderDialog.dialogTitle = title
        calenderDialog.dialogCode = dialogCode
        return calenderDialog
    }

    private var events = ArrayList<CalendarDay>()


    /**
     * Records the tapped day's milliseconds whatever the value of selected, so Continue reports
     * the last day touched.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        lastSelectedDate = date.calendar.timeInMillis

    }

    /**
     * Clamps day to the length of the given month. clear() drops the current time fields so
     * getActualMaximum depends only on year and month; for example, day 31 in a 30-day month gives
     * 30.
     */
    private fun dayInMonth(year: Int, month: Int, day: Int): CalendarDay {
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(year, month, 1)
        return CalendarDay.from(year, month, minOf(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    private fun showAlertPopDialog(msg: String) {
        val alertPopUpDialog: AlertPopUpDialog = AlertPopUpDialog().getInstance(resources.getString(R.string.str_alert), msg)
        // Uses the child fragment manager, so the alert is attached to this dialog rather than to
        // the activity.
        alertPopUpDialog.show(childFragmentManager, "dialog")
    }

    //  Decorator that marks the given event dates.
    inner class EventDecorator(private val color: Int, dates: Collection<CalendarDay>) :
        DayViewDecorator {
        /**
         * Copied into a HashSet so that shouldDecorate is a hash lookup on each day the calendar
         * draws.
         */
        private val dates: HashSet<CalendarDay>
        private val drawable: Drawable?
        override fun shouldDecorate(day: CalendarDay): Boolean {
            return dates.contains(day)
        }

        override fun decorate(view: DayViewFacade) {
            // Paints every matching day with the drawable loaded in init; it throws if that
            // drawable could not be found.
            view.setSelectionDrawable(drawable!!)
        }

        init {
            this.dates = HashSet(dates)
            // Needs the fragment to be attached, because context!! throws when it is not.
            drawable = ContextCompat.getDrawable(context!!, R.drawable.checkbox_off_background)
        }
    }

}
