/*
 * Shows one month of a child's classroom calendar: a list of upcoming events, a monthly highlight
 * section with images, and calendar dots on the days that have events. It can also copy those
 * events into the user's Google Calendar. onCreate reads the intent extras, wires the views and
 * registers the LiveData observers, then requests the events. Every events result, whether it
 * succeeds or fails with "401", goes on to the monthly highlight request, and the highlight fail
 * path calls handleEventsData to fill the list and the dots. Popup dialogs carry codes that come
 * back through tryAgain, cancel, handleOkClick, handleYesClick and handleErrorPopOk, which pick
 * the next step. Google sync is a chain of ViewModel calls and observers: build the credential,
 * pick an account, list calendars, create one if none exists, fetch the month's remote events,
 * then add or update.
 */
package com.landevio.view.activity

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.calendar.Calendar
import com.kotlinpermissions.KotlinPermissions
import com.landevio.R
import com.landevio.adapter.ClassroomCalendarEventAdapter
import com.landevio.adapter.EventListSpinnerAdapter
import com.landevio.adapter.MonthlyHighlightSectionAdapter
import com.landevio.manager.CustomGridLayoutManager
import com.landevio.model.CalendarEventsData
import com.landevio.model.CalendarEventsDate
import com.landevio.model.CalendarEventsFieldData
import com.landevio.model.CalendarEventsRequest
import com.landevio.model.CalendarEventsRequestData
import com.landevio.model.CalendarMonthCalendarHighlightPosition
import com.landevio.model.ChildListDao
import com.landevio.model.EventListDao
import com.landevio.model.EventsGL
import com.landevio.model.GoogleCalendarDataObject
import com.landevio.model.MonthlyHighlightDescriptionRequest
import com.landevio.model.MonthlyHighlightDescriptionRequestData
import com.landevio.model.SectionImagesData
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.DateUtils.toDateClassroomEvents
import com.landevio.util.DateUtils.toDateMedication
import com.landevio.util.EventDecorator
import com.landevio.util.GOOGLE_APIS_URL
import com.landevio.util.SharePreferenceUtil
import com.landevio.view.dialog.ClassroomHighlightImagePagerDialog
import com.landevio.view.dialog.ErrorPopUpDialog
import com.landevio.view.dialog.InfoPopUpDialog
import com.landevio.view.dialog.NetworkPopUpDialog
import com.landevio.view.dialog.YesNoPopUpDialog
import com.landevio.view_model.ClassroomCalendarViewModel
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import kotlinx.android.synthetic.main.activity_classroom_calendar_event.*

class ClassroomCalendarEventActivity : BaseActivity(),
    View.OnClickListener,
    OnDateSelectedListener,
    NetworkPopUpDialog.NetworkFailListener,
    InfoPopUpDialog.InfoDialogListener,
    MonthlyHighlightSectionAdapter.OnSectionImagesClick,
    ClassroomCalendarEventAdapter.OnEventClick,
    ClassroomHighlightImagePagerDialog.PagerDialogListener,
    YesNoPopUpDialog.WarningDialogListener,
    ErrorPopUpDialog.ErrorPopListener {
    private var calendarView: MaterialCalendarView? = null
    private var selectedChildInfo: ChildListDao? = null
    // Holds one row per event date, sorted, and is replaced by each handleEventsData call. The
    // list filter and the sync observer read it, and syncEventOnGoogleCalendar refuses to sync
    // while it is empty.
    internal var eventsArrayList: List<CalendarEventsFieldData>? = ArrayList()
    // Holds the event dates, sorted with duplicates removed, so each day gets a single dot on the
    // calendar.
    private var eventsDateArrayList: List<CalendarEventsDate>? = ArrayList()
    private var adapter: ClassroomCalendarEventAdapter? = null
    internal var adapterSection: MonthlyHighlightSectionAdapter? = null
    private var selectedEvent: EventListDao? = null
    // Together with selectedMonthFirstDate it is the upper bound for both filters, in the string
    // form that toDateMedication parses.
    private var selectedMonthLastDate: String? = ""
    private var selectedMonthFirstDate: String? = ""
    private var selectedDate: String? = ""
    // Passed unchanged as eventDateRange in the events request.
    private var selectedDateRange: String? = ""
    internal var selectedYear: String? = ""
    // Defaults to 0 when the extra is missing. getMonthlyHighlightRequest adds 1 before sending
    // it, so 0 goes out as "1".
    private var selectedMonth: Int? = 0
    internal var selectedMonthName: String? = ""
    internal lateinit var mClassroomCalendarViewModel: ClassroomCalendarViewModel
    // The progress dialog that is currently shown. Each path that shows one stores it here, and
    // the observers dismiss it through this reference.
    internal var mDialog: Dialog? = null
    // Raw server events. It is replaced only on a success code of 0, so the highlight fail path
    // can still render the last good list.
    var eventsArrayListResponse: ArrayList<CalendarEventsData> = ArrayList()
    var sectionArrayList: List<CalendarMonthCalendarHighlightPosition>? = null
    // Non-null means the single-image download flow is active. tryAgain uses it for code 1033 to
    // choose between the single-image and all-images paths.
    internal var selectedDownloadImage: SectionImagesData? = null
    val arrayListAddEvents = ArrayList<CalendarEventsFieldData>()
    val arrayListUpdateEvents = ArrayList<CalendarEventsFieldData>()

    //Google Event Sync Vars
    var mService: Calendar? = null
    // Built in handleGoogleAuthAndCalendar. The sync observers and onActivityResult dereference it
    // with !!, so they must only run after that method.
    var credential: GoogleAccountCredential? = null
    // Stays empty until the calendar list observer or the calendar create observer stores a
    // calendar id.
    private var gCalendarId = ""

    // OAuth scopes handed to GoogleAccountCredential.usingOAuth2 when the credential is built.
    private val SCOPES =
        listOf(
            "https://www.googleapis.com/auth/calendar.readonly",
            "https://www.googleapis.com/auth/calendar",
            "https://www.googleapis.com/auth/calendar.events",
            "https://www.googleapis.com/auth/calendar.events.readonly",
            "https://www.googleapis.com/auth/calendar.settings.readonly"
        )
    // The transport and JSON factory below are the HTTP and parsing layers given to
    // Calendar.Builder.
    val transport: HttpTransport = AndroidHttp.newCompatibleTransport()
    val jsonFactory: JsonFactory = GsonFactory.getDefaultInstance()
    private val PREF_ACCOUNT_NAME = "user@mail.example"
    // Request codes for startActivityForResult, matched again in onActivityResult.
    val REQUEST_ACCOUNT_PICKER = 1000
    val REQUEST_GOOGLE_PLAY_SERVICES = 1002


    // The order of these calls matters. getIntentData must run first because the header subtitle
    // and setCalendarView read its fields. setUpViewModel must come before getCalendarEvents,
    // which uses the lateinit ViewModel. The adapters are attached after the request is issued,
    // and handleEventsData reaches the adapter through ?., so a null adapter is skipped there.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classroom_calendar_event)
        getIntentData()
        registerEvents()
        setUpViewModel()
        setCalendarView()
        setEventsSpinner()
        getCalendarEvents()
        setAdapter()
        setMonthlyHighlightSectionAdapter()
    }

    private fun setAdapter() {
        adapter = ClassroomCalendarEventAdapter(this)
        val layoutManager = CustomGridLayoutManager(this)
        layoutManager.setScrollEnabled(true)
        rv_events.layoutManager = layoutManager
        rv_events.adapter = adapter
    }

    private fun setMonthlyHighlightSectionAdapter() {
        adapterSection = MonthlyHighlightSectionAdapter(this)
        val layoutManager = CustomGridLayoutManager(this)
        layoutManager.setScrollEnabled(true)
        rv_monthly_highlight.layoutManager = layoutManager
        rv_monthly_highlight.adapter = adapterSection
    }

    // With a network connection it shows progress and asks the ViewModel for events, and the
    // setObserver observers handle the result. Without one it shows a network dialog with code
    // 1040: tryAgain retries and cancel finishes the activity.
    private fun getCalendarEvents() {
        if (AppUtil.isNetworkConnected(this)) {
            mDialog = AppUtil.showProgressDialog(this)
            mClassroomCalendarViewModel.getCalendarEvents(
                this,
                calendarEventRequest(selectedChildInfo, selectedDateRange)
            )
        } else {
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1040, true)
        }
    }

    // Builds a request with a single query entry that holds the date range and the room id. A null
    // child gives a null roomId.
    private fun calendarEventRequest(
        selectedChidInfo: ChildListDao?,
        selectedDateRange: String?
    ): CalendarEventsRequest {
        val eventListRequest = CalendarEventsRequest()
        val eventListRequestDataArrayList = ArrayList<CalendarEventsRequestData>()
        val eventListRequestData = CalendarEventsRequestData()
        eventListRequestData.eventDateRange = selectedDateRange
        eventListRequestData.roomId = selectedChidInfo?.roomId
        eventListRequestDataArrayList.add(eventListRequestData)
        eventListRequest.queryArray = eventListRequestDataArrayList
        return eventListRequest
    }

    // The child extra is cast to a non-null ChildListDao, so the activity cannot start without it.
    // The string extras may come back null, and selectedMonth falls back to 0.
    private fun getIntentData() {
        selectedChildInfo =
            intent.getSerializableExtra("Selected_Child_Info") as ChildListDao
        selectedDateRange = intent.getStringExtra("Selected_Date_Range")
        selectedMonthLastDate = intent.getStringExtra("Selected_Month_Last_Date")
        selectedMonthFirstDate = intent.getStringExtra("Selected_Month_First_Date")
        selectedDate = intent.getStringExtra("Selected_Date")
        selectedMonth = intent.getIntExtra("Selected_Month", 0)
        selectedMonthName = intent.getStringExtra("Selected_Month_Name")
        selectedYear = intent.getStringExtra("Selected_Year")
    }

    // Each entry of array_events has the form "id|name". It is split on "|" and the first part is
    // parsed as an Int, so an entry "3|Name" becomes EventListDao(3, "Name") and a non-numeric id
    // throws. The first entry is the default selection, so the array must not be empty.
    private fun setEventsSpinner() {
        val array = resources.getStringArray(R.array.array_events)
        val eventListDaoArrayList = ArrayList<EventListDao>()
        for (i in array.indices) {
            val data = array[i]
            val temp = data.split("|")
            eventListDaoArrayList.add(EventListDao(temp[0].toInt(), temp[1]))
        }
        val eventListSpinnerAdapter = EventListSpinnerAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            eventListDaoArrayList
        )
        // TYPE_NULL stops the keyboard from opening, so the text field works only as a dropdown
        // that a tap opens.
        tv_sp_events.inputType = InputType.TYPE_NULL
        tv_sp_events.setAdapter(eventListSpinnerAdapter)
        tv_sp_events.setOnClickListener {
            tv_sp_events.showDropDown()
        }
        tv_sp_events.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedEvent = parent.adapter.getItem(position) as EventListDao?
                tv_sp_events.setText(selectedEvent?.eventName)
                setViewModuleVisibility(selectedEvent?.eventID)
            }
        selectedEvent = eventListDaoArrayList[0]
        tv_sp_events.setText(selectedEvent?.eventName)
        setViewModuleVisibility(selectedEvent?.eventID)
    }

    // Event id 0 shows the upcoming events list. Any other id, null included, shows the monthly
    // highlight section instead.
    private fun setViewModuleVisibility(eventID: Int?) {
        if (eventID == 0) {
            ll_upcoming_events.visibility = View.VISIBLE
            ll_monthly_highlight.visibility = View.GONE
        } else {
            ll_upcoming_events.visibility = View.GONE
            ll_monthly_highlight.visibility = View.VISIBLE
        }
    }

    // The parsed selectedDate is marked as selected only when it equals
    // DateUtils.currentDateClassroomCalendar, which must be non-null for the !! to pass. The page
    // always moves to that date's month, and paging is turned off, so the month shown stays the
    // one from the intent.
    private fun setCalendarView() {
        calendarView = findViewById<View>(R.id.calendarView) as MaterialCalendarView
        val date = selectedDate?.toDateClassroomEvents()
        if (DateUtils.currentDateClassroomCalendar?.equals(date)!!) {
            calendarView!!.setSelectedDate(date)
        }
        calendarView!!.setCurrentDate(date)
        calendarView!!.setOnDateChangedListener(this)
        calendarView!!.isDynamicHeightEnabled = true
        calendarView!!.setPagingEnabled(false)
    }

    // The header text comes from the selected child, so this runs after getIntentData. The
    // listeners send clicks to onClick.
    private fun registerEvents() {
        tv_header_title.text = resources.getString(R.string.str_classroom_calendar_title)
        tv_header_subtitle.text = AppUtil.checkStringEmpty(selectedChildInfo?.roomName)
        img_back.setOnClickListener(this)
        ll_select_date_year.setOnClickListener(this)
        ll_download_all_images.setOnClickListener(this)
        ll_sync_events.setOnClickListener(this)
    }

    // The observers are registered right after the ViewModel is created, before getCalendarEvents
    // issues the first request.
    private fun setUpViewModel() {
        mClassroomCalendarViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(
                application
            )
        ).get(ClassroomCalendarViewModel::class.java)
        setObserver()
    }

    private fun setObserver() {
        mClassroomCalendarViewModel.mEventsSuccessResponse.observe(this, Observer { result ->
            if (result.response != null && result.messages!![0].code != null && result.messages!![0].code == 0) {
                eventsArrayListResponse.clear()
                eventsArrayListResponse = result.response!!.data!!
            }
            getClassroomHighlight()
        })
        // "401" still goes on to the highlights and keeps the old events. Any other code closes
        // the access token, hides the progress dialog and goes through errorMessageHandling.
        mClassroomCalendarViewModel.mEventsFailResponse.observe(this, Observer { result ->
            when (result) {
                "401" -> {
                    getClassroomHighlight()
                }
                else -> {
                    AccessTokenRepository.closeAccessToken(this)
                    mDialog?.dismiss()
                    errorMessageHandling(result)
                }
            }
        })
        mClassroomCalendarViewModel.mDescriptionSuccessResponse.observe(
            this,
            MonthlyHighlightDescriptionObserver(this)
        )
        // "455" shows an error popup whose OK finishes the activity through handleErrorPopOk. Any
        // other failure renders the events without highlights and shows the not-found text. The
        // progress dialog is dismissed in both cases.
        mClassroomCalendarViewModel.mDescriptionFailResponse.observe(this, Observer { result ->
            when (result) {
                "455" -> {
                    val message =
                        "The classroom calendar for " + selectedMonthName + " " + selectedYear + " is not available at the moment, please try again later."
                    val title = getString(R.string.str_alert)
                    showErrorPopDialog(message, title, "455")
                }
                else -> {
                    handleEventsData(eventsArrayListResponse)
                    tv_not_found_monthly_highlight.visibility = View.VISIBLE
                    ll_download_image_section.visibility = View.GONE
                    fl_layout.visibility = View.GONE

                }
            }
            mDialog?.dismiss()
        })
        // handleEventsData makes one row per date, so the same event can appear several times.
        // Rows are first reduced to one per calendarEventID, keeping the first. distinctBy keeps
        // the same row objects, so the flags set below also change the rows inside
        // eventsArrayList.
        mClassroomCalendarViewModel.mGetGoogleCalendarEventsListSuccessResponse.observe(this,
            Observer<List<EventsGL>> { output ->
                val updatedEventsList =
                    eventsArrayList?.distinctBy { it.calendarEventID } //Remove the duplicate data.
                updatedEventsList?.forEach { it.update = false } //Setting update false for all.
                updatedEventsList?.forEach {
                    it.glEventId = ""
                } //Setting EventGLId empty for all.
                if (!AppUtil.isCollectionEmpty(output)) {
                    // The first remote event whose appEventId matches sets update=true and copies
                    // its glEventId. Example: local ids [5,5,7] become [5,7]. If the remote list
                    // has appEventId 7 with glEventId "g1", then 5 stays update=false with an
                    // empty id, and 7 gets update=true and "g1".
                    updatedEventsList?.forEach { eventsItem ->
                        val results =
                            output.filter { it.appEventId == eventsItem.calendarEventID } //Filter the events where AppEventId==CalendarEventID
                        if (results.isNotEmpty()) {
                            eventsItem.update = true  //If both events are equal then set the update=true for update the event on sync.
                            eventsItem.glEventId =
                                results[0].glEventId  //Send the glEventId which is provide by Google.
                        } else {
                            eventsItem.update = false
                            eventsItem.glEventId = ""
                        }
                    }
                    mClassroomCalendarViewModel.addAndUpdateGoogleCalendarEventsAPI(
                        this,
                        mService!!,
                        gCalendarId,
                        updatedEventsList
                    )
                    mDialog?.dismiss()
                    Log.v("", "")
                } else {
                    // With no remote events every row keeps update=false and an empty glEventId,
                    // so the whole list goes to the add/update call as new events.
                    mClassroomCalendarViewModel.addAndUpdateGoogleCalendarEventsAPI(
                        this,
                        mService!!,
                        gCalendarId,
                        updatedEventsList
                    )
                }
            })
        // A recoverable auth error launches its consent intent with request code 1003.
        // onActivityResult picks it up under that code.
        mClassroomCalendarViewModel.mGetGoogleCalendarEventsListFailResponseN.observe(this,
            Observer<UserRecoverableAuthIOException> {
                val intent = it.intent
                startActivityForResult(intent, 1003)
            })
        // Every failure clears the chosen account first. 1001 reopens the account picker. 1002
        // shows an info dialog with code "1003", whose OK also opens the picker. Any other value
        // is treated as a Play services status code, and if it does not parse as an Int a generic
        // info dialog is shown instead.
        mClassroomCalendarViewModel.mGetGoogleCalendarEventsListFailResponse.observe(this,
            androidx.lifecycle.Observer<Any?> { code ->
                credential!!.selectedAccountName = ""
                if (code == 1001) {
                    chooseAccount()
                } else if (code == 1002) {
                    val title = getString(R.string.str_error)
                    val message = getString(R.string.str_something_google_auth)
                    val okay = getString(R.string.str_okay)
                    infoPopDialog(title, message, okay, "1003")
                } else {
                    try {
                        showGooglePlayServicesAvailabilityErrorDialog(code.toString().toInt())
                    } catch (e: Exception) {
                        val title = getString(R.string.str_error)
                        val message = getString(R.string.str_something_google_auth)
                        val okay = getString(R.string.str_okay)
                        infoPopDialog(title, message, okay, "")
                    }
                }
                mDialog?.dismiss()
            })
        mClassroomCalendarViewModel.mGetGoogleCalendarList.observe(this,
            Observer<List<GoogleCalendarDataObject>> { data ->
                if (data.isEmpty()) {
                    mClassroomCalendarViewModel.getCreateGoogleCalendarAPI(mService!!)
                } else {
                    gCalendarId = data[0].calendarID
                    getGCalendarEventListAPI()
                }
            })
        mClassroomCalendarViewModel.mCreateGoogleCalendar.observe(this,
            androidx.lifecycle.Observer<String> { isCalendarCreated ->
                if (!AppUtil.isStringEmpty(isCalendarCreated)) {
                    gCalendarId = isCalendarCreated
                    getGCalendarEventListAPI()
                } else {
                    mDialog?.dismiss()
                }
            })

        // The last step of the sync chain: it reports the add/update result in a toast and hides
        // the progress dialog.
        mClassroomCalendarViewModel.mCreateGoogleCalendarEvents.observe(this,
            Observer<Boolean> { createdSuccesfully ->
                if (createdSuccesfully) {
                    Toast.makeText(
                        this,
                        getString(R.string.str_event_sync_successfully),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.str_event_creation_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                mDialog?.dismiss()
            })
    }

    // Fetches the remote events for the selected year and month from gCalendarId. mService must
    // already be built.
    private fun getGCalendarEventListAPI() {
        mClassroomCalendarViewModel.getGoogleCalendarEventsListAPI(
            mService!!,
            gCalendarId,
            selectedYear,
            selectedMonth
        )
    }

    // Always called after the events response, whether that response succeeded or failed with
    // "401". It sends the month/year request for the child's room.
    private fun getClassroomHighlight() {
        val monthlyHighlightDescriptionRequest: MonthlyHighlightDescriptionRequest =
            getMonthlyHighlightRequest()
        mClassroomCalendarViewModel.getMonthlyHighlightDescriptionAPI(
            this,
            monthlyHighlightDescriptionRequest,
            selectedChildInfo?.roomId
        )
    }

    // monthNum is selectedMonth plus 1, as text: 0 gives "1" and 11 gives "12". A null month makes
    // the sum null, which becomes the text "null".
    private fun getMonthlyHighlightRequest(): MonthlyHighlightDescriptionRequest {
        val monthName = selectedMonth?.plus(1)
        val request = MonthlyHighlightDescriptionRequest()
        val requestArrayList = ArrayList<MonthlyHighlightDescriptionRequestData>()
        val requestData = MonthlyHighlightDescriptionRequestData()
        requestData.monthNum = monthName.toString()
        requestData.yearNum = selectedYear
        requestArrayList.add(requestData)
        request.queryArray = requestArrayList
        return request
    }

    // Each parent event yields one row per date in its portalData. The date becomes
    // headerStartDate and the other fields are copied from fieldData, whose !! throws if it is
    // missing. Example: an event with dates d1 and d2 gives two rows that are identical except for
    // headerStartDate.
    internal fun handleEventsData(data: ArrayList<CalendarEventsData>?) {
        fl_event_calendar?.visibility = View.VISIBLE
        val eventsArrayList = ArrayList<CalendarEventsFieldData>()
        // One entry per event date, carrying the parent event's fields.
        data?.forEach { parentItem ->
            parentItem.portalData?.data?.forEach { childItem ->
                val calendarEventsFieldData = CalendarEventsFieldData()
                calendarEventsFieldData.headerStartDate = childItem.calendarEventDate
                calendarEventsFieldData.startDate = parentItem.fieldData!!.startDate
                calendarEventsFieldData.startTime = parentItem.fieldData?.startTime
                calendarEventsFieldData.endDate = parentItem.fieldData!!.endDate
                calendarEventsFieldData.endTime = parentItem.fieldData!!.endTime
                calendarEventsFieldData.allDay = parentItem.fieldData!!.allDay
                calendarEventsFieldData.expand = 0
                calendarEventsFieldData.calendarEventID =
                    parentItem.fieldData!!.calendarEventID
                calendarEventsFieldData.calendarEventName = parentItem.fieldData!!.calendarEventName
                calendarEventsFieldData.notes = parentItem.fieldData!!.notes
                calendarEventsFieldData.roomId = selectedChildInfo?.roomId
                calendarEventsFieldData.roomName = selectedChildInfo?.roomName
                eventsArrayList.add(calendarEventsFieldData)
            }
        }

        // The local list shadows the field, so this.eventsArrayList is needed to store the sorted
        // rows.
        this.eventsArrayList = sortByDateAsAES(eventsArrayList)

        // All dates of all events are gathered here and then sorted with duplicates removed,
        // giving each day a single dot.
        val datesArrayList = ArrayList<CalendarEventsDate>()
        data?.forEach { childItem ->
            childItem.portalData?.data?.let { datesArrayList.addAll(it) }
        }

        eventsDateArrayList = sortByEventsDateAsAES(datesArrayList)

        // When the selected date is the current date, the list starts from it. Otherwise it starts
        // from the first day of the month. The dots always cover the range starting from the first
        // day of the month.
        if (DateUtils.currentDateClassroomCalendar?.equals(selectedDate?.toDateClassroomEvents())!!) {
            setEventsListDataInAdapter(selectedDate)
            setEventsDateOnCalendarView(selectedMonthFirstDate)
        } else {
            setEventsListDataInAdapter(selectedMonthFirstDate)
            setEventsDateOnCalendarView(selectedMonthFirstDate)
        }

    }

    // Filters the rows from selectedDate through the month's last date and resets every expand
    // flag. Only the first row is then expanded. The adapter contents are replaced and the list is
    // scrolled to the top.
    private fun setEventsListDataInAdapter(selectedDate: String?) {
        val finalArrayList = filterEventsByDateRange(
            selectedDate,
            selectedMonthLastDate,
            eventsArrayList
        )
        finalArrayList?.forEach { it.expand = 0 }
        if (!AppUtil.isCollectionEmpty(finalArrayList)) {
            finalArrayList?.get(0)?.expand = 1
            tv_not_found_events.visibility = View.GONE
        } else {
            tv_not_found_events.visibility = View.VISIBLE
        }
        adapter?.clearAllData()
        adapter?.addAllData(finalArrayList)
        ll_upcoming_events.scrollTo(0, 0)
    }

    private fun setEventsDateOnCalendarView(selectedDate: String?) {
        // Old dots are removed first, so repeated calls do not stack decorators.
        calendarView!!.removeDecorators()
        val finalArrayList = filterEventsDateByDateRange(
            selectedDate,
            selectedMonthLastDate,
            eventsDateArrayList
        )
        val dateList = ArrayList<CalendarDay>()
        finalArrayList?.forEach {
            dateList.add(CalendarDay.from(it.calendarEventDate?.toDateClassroomEvents()))
        }
        val dotDecorator =
            EventDecorator(getColor(R.color.color_light_purple), dateList)
        calendarView!!.addDecorator(dotDecorator)
    }

    // A row is kept when its date is after min, equals max, or equals min while min is before max.
    // With min March 1 and max March 31, March 1 and March 15 are kept and February 28 is dropped.
    // A null headerStartDate makes the !! throw.
    private fun filterEventsByDateRange(
        StartDate: String?,
        EndDate: String?,
        dataList: List<CalendarEventsFieldData>?
    ): List<CalendarEventsFieldData>? {
        Log.v("startDateClassroomCalendar", "startDate:-${StartDate}")
        Log.v("startDateClassroomCalendar", "endDate:-${EndDate}")
        return dataList?.filter {
            val date = it.headerStartDate?.toDateMedication()
            val min = StartDate?.toDateMedication()
            val max = EndDate?.toDateMedication()
            when {
                date!!.after(min) ->
                    true
                date.equals(min) && date.before(max) ->
                    true
                date.equals(max) ->
                    true
                else -> false
            }

        }

    }

    // Uses the same keep rules as filterEventsByDateRange, applied to the calendarEventDate of
    // each date row.
    private fun filterEventsDateByDateRange(
        StartDate: String?,
        EndDate: String?,
        dataList: List<CalendarEventsDate>?
    ): List<CalendarEventsDate>? {
        return dataList?.filter {
            val date = it.calendarEventDate?.toDateMedication()
            val min = StartDate?.toDateMedication()
            val max = EndDate?.toDateMedication()
            when {
                date!!.after(min) ->
                    true
                date.equals(min) && date.before(max) ->
                    true
                date.equals(max) ->
                    true
                else -> false
            }

        }
    }

    // Returns a new list in the order set by the comparator class. A null input gives null.
    private fun sortByDateAsAES(data: List<CalendarEventsFieldData>?): List<CalendarEventsFieldData>? {
        return data?.sortedWith(ClassroomCalendarEventActivitySortByDateAsAESInlinedSortedByClosure())
    }

    // Sorts first and then keeps the first row for each calendarEventDate string.
    private fun sortByEventsDateAsAES(data: List<CalendarEventsDate>?): List<CalendarEventsDate>? {
        return data?.sortedWith(ClassroomCalendarEventActivitySortByEventsDateAsAESInlinedSortedByClosure())
            ?.distinctBy { it.calendarEventDate }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                handleFinishActivity()
            }
            R.id.ll_download_all_images -> handleDownloadAllImages()
            R.id.ll_sync_events -> syncEventOnGoogleCalendar()

        }
    }

    // Syncing needs a network connection and a non-empty events list. The confirmation uses code
    // "1070", and handleYesClick starts the Google flow from that code. With no network, code 1013
    // lets tryAgain run this method again.
    private fun syncEventOnGoogleCalendar() {
        if (AppUtil.isNetworkConnected(this)) {
            if (!AppUtil.isCollectionEmpty(eventsArrayList)) {
                val title = getString(R.string.str_confirmation)
                val message = getString(R.string.str_confm_sync_event_on_google_cal)
                yesNoPopDialog(title, message, "1070")
            } else {
                val title = getString(R.string.str_alert)
                val message = getString(R.string.str_alert_no_event_list)
                val okay = getString(R.string.str_okay)
                infoPopDialog(title, message, okay, "")
            }
        } else {
            networkPopDialog("No network connection available.", 1013, true)
        }
    }

    // Builds the credential with exponential back-off and the account name stored in preferences,
    // then builds the Calendar service at GOOGLE_APIS_URL. The flow continues to refreshResults
    // only when isGooglePlayServicesAvailable returns true.
    private fun handleGoogleAuthAndCalendar() {
        GoogleSignIn.getLastSignedInAccount(this)
        getPreferences(Context.MODE_PRIVATE)
        credential = GoogleAccountCredential.usingOAuth2(
            applicationContext, SCOPES
        )
            .setBackOff(ExponentialBackOff())
            .setSelectedAccountName(SharePreferenceUtil.getPrefGoogleAccount(this))
        mService =
            Calendar.Builder(transport, jsonFactory, credential).setRootUrl(GOOGLE_APIS_URL).setApplicationName("Google Calendar API Android Quickstart").build()
        if (isGooglePlayServicesAvailable()) {
            refreshResults()
        } else {
            val title = getString(R.string.str_error)
            val message = getString(R.string.str_google_play_service_error)
            val okay = getString(R.string.str_okay)
            infoPopDialog(title, message, okay, "655")
        }
    }

    // Uses permission flag 1, which means all images. On a network failure it clears
    // selectedDownloadImage, so a retry with code 1033 stays on the all-images path.
    private fun handleDownloadAllImages() {
        if (AppUtil.isNetworkConnected(this)) {
            checkStoragePermission(1)
        } else {
            selectedDownloadImage = null
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1033, true)
        }
    }

    // The tapped day is formatted with date and time, and the first whitespace-separated token,
    // the date part, becomes the new start of the list. The calendar dots are left unchanged.
    override fun onDateSelected(
        widget: MaterialCalendarView,
        date: CalendarDay,
        selected: Boolean
    ) {
        val newString =
            DateUtils.getFormatDate(
                date.calendar.timeInMillis,
                DateUtils.dateFormatMMbddbyyyyHmmSSa
            )
        setEventsListDataInAdapter(newString!!.split("\\s".toRegex())[0])
    }

    private fun networkPopDialog(message: String, code: Int, flag: Boolean) {
        val networkDialog =
            NetworkPopUpDialog().getInstance(
                this,
                resources.getString(R.string.str_network_error),
                message,
                code,
                flag
            )
        networkDialog.show(supportFragmentManager, "dialog")
    }

    // 1016, 1040 and 1068 reload the events. 1033 retries the download that was pending. 1013
    // retries the sync.
    override fun tryAgain(code: Int) {
        when (code) {
            1016 -> getCalendarEvents()
            1033 -> if (selectedDownloadImage != null) handleDownloadSingleImage() else handleDownloadAllImages()
            1040 -> getCalendarEvents()
            1068 -> getCalendarEvents()
            1013 -> syncEventOnGoogleCalendar()
        }
    }

    // Cancelling one of the events-loading codes finishes the activity. Any other code only closes
    // the dialog.
    override fun cancel(code: Int) {
        when (code) {
            1016 -> handleFinishActivity()
            1040 -> handleFinishActivity()
            1068 -> handleFinishActivity()
        }
    }

    // "212" leads to sign-in and "952" finishes the activity, both through handleOkClick. Any
    // other code counts as a timeout and offers a retry with 1016.
    private fun errorMessageHandling(errorCode: String?) {
        when (errorCode) {
            "212" -> {
                val title = getString(R.string.str_alert)
                val message = getString(R.string.str_invalid_user_pwd)
                val okay = getString(R.string.str_signIn)
                infoPopDialog(title, message, okay, "212")
            }
            "952" -> {
                val title = getString(R.string.str_error)
                val message = getString(R.string.str_something_went_wrong)
                val okay = getString(R.string.str_okay)
                infoPopDialog(title, message, okay, "952")
            }
            else -> {
                val message = getString(R.string.str_server_timeout)
                networkPopDialog(message, 1016, true)
            }
        }
    }

    private fun infoPopDialog(title: String, message: String, strOk: String, code: String) {
        val infoDialog =
            InfoPopUpDialog().getInstance(this, title, message, code, strOk, true)
        infoDialog.show(supportFragmentManager, "dialog")
    }

    // Handles the OK buttons of info dialogs. Codes without a branch here only close their dialog.
    override fun handleOkClick(code: String) {
        when (code) {
            "212" -> openSignInPage()
            "952" -> handleFinishActivity()
            "1003" -> chooseAccount()
        }
    }

    // The pager receives imgPos - 1, so a click reported as 1 opens the image at index 0.
    override fun onSectionImagesItemClick(data: CalendarMonthCalendarHighlightPosition, imgPos: Int) {
        val imagePagerDialog =
            ClassroomHighlightImagePagerDialog().getInstance(this, this, data.imageList, imgPos - 1)
        imagePagerDialog.show(supportFragmentManager, "dialog")
    }

    override fun onEventsItemClick(data: CalendarEventsFieldData) {

    }

    // Storing the image first lets a later retry with code 1033 choose the single-image path.
    override fun handleSingleImageDownloadClick(date: SectionImagesData) {
        selectedDownloadImage = date
        handleDownloadSingleImage()
    }

    private fun handleDownloadSingleImage() {
        if (AppUtil.isNetworkConnected(this)) {
            checkStoragePermission(0)
        } else {
            val message = resources.getString(R.string.str_network_fail)
            networkPopDialog(message, 1033, true)
        }
    }

    // Flag 0 means one image and flag 1 means all images. The flag becomes the yes/no dialog code,
    // so handleYesClick sees "0" or "1". A permanent denial is saved in preferences and shown as
    // error popup "103".
    private fun checkStoragePermission(flag: Int) {
        val permission = WRITE_EXTERNAL_STORAGE
        KotlinPermissions.with(this)
            .permissions(permission)
            .onAccepted {
                if (flag == 0) {
                    val title = getString(R.string.str_confirmation)
                    val message = getString(R.string.str_download_image_confirmation)
                    yesNoPopDialog(title, message, flag)
                } else {
                    val title = getString(R.string.str_confirmation)
                    val message = getString(R.string.str_download_images_confirmation)
                    yesNoPopDialog(title, message, flag)
                }
            }.onDenied(StoragePermissionDeniedCallback)
            .onForeverDenied {
                SharePreferenceUtil.setPrefStoragePermissionDenyForever(this, true)
                val message = getString(R.string.str_permission_storage_forever_denied)
                val title = getString(R.string.str_error)
                showErrorPopDialog(message, title, "103")
            }
            .ask()
    }

    // The code is converted with toString, so an Int flag of 0 arrives at handleYesClick as "0".
    private fun yesNoPopDialog(title: String, message: String, code: Any) {
        val yesNoDialog: YesNoPopUpDialog = YesNoPopUpDialog().getInstance(
            this,
            title,
            message,
            getString(R.string.str_yes),
            getString(R.string.str_no),
            false,
            code.toString()
        )
        yesNoDialog.show(supportFragmentManager, "dialog")
    }

    // "0" saves the single image on a new thread. "1" collects the images of every section and
    // saves them on a thread while progress is shown, and does nothing when there are no sections.
    // "1070" starts the Google sync.
    override fun handleYesClick(code: String) {
        when (code) {
            "0" -> {
                val t = Thread(ClassroomCalendarEventActivityHandleYesClickClosure(this))
                t.start()
            }
            "1" -> {
                if (!AppUtil.isCollectionEmpty(sectionArrayList)) {
                    mDialog = AppUtil.showProgressDialog(this)
                    val imagesList = ArrayList<SectionImagesData>()
                    sectionArrayList?.forEach {
                        // The !! requires every section to have a non-null imageList. Empty lists
                        // add nothing.
                        if (!AppUtil.isCollectionEmpty(it.imageList!!)) {
                            imagesList.addAll(it.imageList!!)
                        }
                    }
                    val t = Thread(SaveHighlightImagesRunnable(this, imagesList))
                    t.start()
                }

            }
            "1070" -> handleGoogleAuthAndCalendar()
        }
    }


    override fun handleNoClick(code: String) {
    }

    private fun showErrorPopDialog(message: String, title: String, code: String) {
        val errorDialog = ErrorPopUpDialog().getInstance(
            this,
            title,
            message,
            code
        )
        errorDialog.show(supportFragmentManager, "dialog")
    }

    override fun handleErrorPopOk(code: String) {
        when (code) {
            "455" -> handleFinishActivity()
        }
    }

    override fun handlePagerItemClick(date: Long) {

    }

    // Recoverable errors show the Play services dialog and return false. Otherwise the result is
    // true only for SUCCESS.
    private fun isGooglePlayServicesAvailable(): Boolean {
        val connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode)
            return false
        }
        return connectionStatusCode == ConnectionResult.SUCCESS
    }

    private fun showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode: Int) {
        // Posted to the UI thread so the dialog can be shown from any caller. The result is
        // dereferenced with !!.
        runOnUiThread {
            val dialog = GooglePlayServicesUtil.getErrorDialog(
                connectionStatusCode, this@ClassroomCalendarEventActivity,
                REQUEST_GOOGLE_PLAY_SERVICES
            )
            dialog!!.show()
        }
    }

    /**
     * Asks the user to pick an account when none is selected, otherwise
     * loads the Google calendar list.
     */
    private fun refreshResults() {

        if (credential!!.selectedAccountName == null) {
            chooseAccount()
        } else {
            callGetGoogleCalendarListAPI()
        }
    }

    // The progress shown here stays up through the later sync observers, which dismiss it.
    private fun callGetGoogleCalendarListAPI() {
        mDialog = AppUtil.showProgressDialog(this)
        mClassroomCalendarViewModel.getGoogleCalendarListAPI(mService!!)

    }

    // The account picker's result comes back in onActivityResult under REQUEST_ACCOUNT_PICKER.
    private fun chooseAccount() {
        startActivityForResult(credential!!.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // If Play services is still not ready, checking again shows the recoverable-error
            // dialog again.
            REQUEST_GOOGLE_PLAY_SERVICES -> if (resultCode != Activity.RESULT_OK) {

                isGooglePlayServicesAvailable()
            }

            // The chosen account is stored both in the credential and in preferences, so a later
            // handleGoogleAuthAndCalendar reuses it. refreshResults then either goes on to the
            // calendar list or reopens the picker if no account is set.
            REQUEST_ACCOUNT_PICKER -> if (resultCode == Activity.RESULT_OK && data != null &&
                data.extras != null
            ) {
                val accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                if (accountName != null) {
                    credential!!.selectedAccountName = accountName
                    SharePreferenceUtil.setPrefGoogleAccount(this, accountName)

                }
                refreshResults()
            }

            // Reopens the account picker when request 1001 comes back without RESULT_OK.
            1001 -> if (resultCode != Activity.RESULT_OK) {
                chooseAccount()
            }

            // Code 1003 is the result of the auth consent. Success restarts at the calendar list.
            // Any other result clears the stored account, so the next sync picks an account again.
            1003 ->
                if (resultCode == Activity.RESULT_OK && data != null
                    && data.extras != null
                ) {
                    mDialog?.dismiss()
                    refreshResults()
                } else {
                    mDialog?.dismiss()
                    SharePreferenceUtil.setPrefGoogleAccount(this, "")
                }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
