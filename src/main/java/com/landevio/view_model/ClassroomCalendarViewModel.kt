/*
 * Backs a classroom calendar screen. It checks the chosen child, month and year, then fetches the
 * child list, classroom events and monthly highlight descriptions through repository closures. It
 * also reads and writes Google Calendar data through a Calendar client that the caller supplies.
 * No method returns its result: each one publishes to one of the MutableLiveData fields, and the
 * Google Calendar calls post from IO coroutines. Event descriptions are written with an "Event
 * ID:- " marker, and that marker is parsed back out when events are read. This lets calendar
 * events be matched to app events.
 */
package com.landevio.view_model

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.util.DateTime
import com.google.api.services.calendar.Calendar
import com.google.api.services.calendar.model.CalendarList
import com.google.api.services.calendar.model.CalendarListEntry
import com.google.api.services.calendar.model.Event
import com.google.api.services.calendar.model.EventDateTime
import com.google.api.services.calendar.model.EventReminder
import com.google.api.services.calendar.model.Events
import com.landevio.R
import com.landevio.application.LandevioApplication
import com.landevio.model.CalendarEventsFieldData
import com.landevio.model.CalendarEventsRequest
import com.landevio.model.CalendarEventsResponse
import com.landevio.model.CalendarMonthCalendarHighlightPosition
import com.landevio.model.CalendarMonthRoom
import com.landevio.model.ChildListDao
import com.landevio.model.ClassroomHighlightImagesRequest
import com.landevio.model.ClassroomHighlightImagesRequestData
import com.landevio.model.EventsGL
import com.landevio.model.GoogleCalendarDataObject
import com.landevio.model.MonthListDao
import com.landevio.model.MonthlyHighlightDescriptionRequest
import com.landevio.model.OtherSectionImagesRequest
import com.landevio.model.OtherSectionImagesRequestData
import com.landevio.model.ValidationError
import com.landevio.model.YearListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ClassroomCalendarRepository
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.DateUtils.toDateClassroomEventsFromToGC
import com.landevio.util.DateUtils.toDateClassroomEventsFromToGCN
import com.landevio.util.SharePreferenceUtil
import java.io.IOException
import java.util.Arrays
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Its only state is the set of LiveData outputs, and observers read them. Each Google Calendar
 * method starts its own IO coroutine, so results can arrive in any order relative to each other.
 */
class ClassroomCalendarViewModel(application: Application) : AndroidViewModel(application) {

    /*********** get child list  ***********/
    val childListSuccessResponse = MutableLiveData<List<ChildListDao>>()
    val childListFailResponse = MutableLiveData<String>()

    /**
     * Outputs for getCalendarEvents, likewise set only outside the methods shown here, through its
     * closure.
     */
    val mEventsSuccessResponse = MutableLiveData<CalendarEventsResponse>()
    val mEventsFailResponse = MutableLiveData<String>()

    /**
     * Outputs for getMonthlyHighlightDescriptionAPI, set through its closure.
     */
    val mDescriptionSuccessResponse = MutableLiveData<List<CalendarMonthCalendarHighlightPosition>>()
    val mDescriptionFailResponse = MutableLiveData<String>()

    val mGetGoogleCalendarEventsListSuccessResponse = MutableLiveData<List<EventsGL>>()
    /**
     * Holds either the Int connection status code from GooglePlayServicesAvailabilityIOException
     * or the fixed codes 1001 or 1002 posted by the Google Calendar methods.
     */
    val mGetGoogleCalendarEventsListFailResponse = MutableLiveData<Any>()
    /**
     * Receives the UserRecoverableAuthIOException object itself, which carries the recovery
     * intent, but only from getCreateGoogleCalendarAPI.
     */
    val mGetGoogleCalendarEventsListFailResponseN = MutableLiveData<UserRecoverableAuthIOException>()
    /**
     * The list posted here has at most one entry, the calendar whose summary matched exactly. It
     * is empty both when nothing matched and when the call failed.
     */
    val mGetGoogleCalendarList = MutableLiveData<List<GoogleCalendarDataObject>>()
    /**
     * Id of a newly created calendar. The event methods take this kind of id as calendarID.
     */
    val mCreateGoogleCalendar = MutableLiveData<String>()
    val mCreateGoogleCalendarError = MutableLiveData<String>()
    /**
     * True when at least one insert or update in a batch succeeded; false when all of them failed
     * or the list was null or empty.
     */
    val mCreateGoogleCalendarEvents = MutableLiveData<Boolean>()

    /********************* get child list ***********************/
    fun getChildList(context: Context) {
        // A token is fetched first, and the closure then performs the child list request and posts
        // to the child list LiveData.
        AccessTokenRepository.getAccessToken(context, ClassroomCalendarViewModelGetChildListClosure(this, context))
    }

    /**
     * Checks run in order: child, month, year, then date range. The first failure is returned, and
     * every failure uses code 102. Null means every check passed.
     */
    fun isClassroomCalendarValidation(selectedChildInfo: ChildListDao?, selectedMonth: MonthListDao?, selectedYear: YearListDao?): ValidationError? {
        // Throws if the application context has not been set yet.
        val context = LandevioApplication.appContext!!
        var mValidationError: ValidationError? = null
        if (selectedChildInfo == null) {
            val error = context.resources.getString(R.string.validation_error_select_child)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        if (AppUtil.isStringEmpty(selectedChildInfo.firstName)) {
            val error = context.resources.getString(R.string.validation_error_select_child)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        if (selectedMonth == null) {
            val error = context.resources.getString(R.string.validation_error_select_month)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        if (AppUtil.isStringEmpty(selectedMonth.monthName)) {
            val error = context.resources.getString(R.string.validation_error_select_month)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        if (selectedYear == null) {
            val error = context.resources.getString(R.string.validation_error_select_year)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        if (AppUtil.isStringEmpty(selectedYear.yearName)) {
            val error = context.resources.getString(R.string.validation_error_select_year)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        // yearName must parse as an Int, so a non-numeric year throws NumberFormatException here
        // instead of returning a ValidationError. An empty range string from DateUtils counts as
        // invalid.
        if (AppUtil.isStringEmpty(DateUtils.getMonthFirstAndLastDateRange(selectedYear.yearName.toInt(), selectedMonth.monthID))) {
            val error = context.resources.getString(R.string.validation_error_date_range)
            mValidationError = ValidationError(102, error)
            return mValidationError
        }
        return mValidationError
    }

    /********************* get calendar events from API ***********************/
    fun getCalendarEvents(context: Context, queryRequest: CalendarEventsRequest) {
        // Same token-first pattern as getChildList. The query and context travel in the closure,
        // which posts to the events LiveData.
        AccessTokenRepository.getAccessToken(context, ClassroomCalendarViewModelGetCalendarEventsClosure(this, queryRequest, context))
    }

    /* Contact the description API*/
    fun getMonthlyHighlightDescriptionAPI(context: Context, queryRequest: MonthlyHighlightDescriptionRequest, roomId: String?) {
        // Unlike the other API calls, this one goes straight to the repository without fetching a
        // token first. roomId is passed through to the closure untouched.
        ClassroomCalendarRepository.callMonthlyHighlightDescriptionAPI(queryRequest, context, ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIClosure(this, roomId, context))
    }

    /**
     * Copies only the ids of each highlight position into a new request entry, keeping input
     * order. A null list gives a request whose queryArray is empty.
     */
    internal fun getOtherImagesRequest(arrayListMain: List<CalendarMonthCalendarHighlightPosition>?): OtherSectionImagesRequest {
        val request = OtherSectionImagesRequest()
        var data: OtherSectionImagesRequestData
        val datalist = ArrayList<OtherSectionImagesRequestData>()
        arrayListMain?.forEach { obj ->
            data = OtherSectionImagesRequestData()
            data.id = obj.ids
            datalist.add(data)
        }
        request.queryArray = datalist
        return request
    }

    /**
     * Same mapping as getOtherImagesRequest, applied to rooms: three rooms give three entries with
     * their ids and nothing else.
     */
    internal fun getHighlightImagesRequest(classroomHighlightArrayList: List<CalendarMonthRoom>?): ClassroomHighlightImagesRequest {
        val request = ClassroomHighlightImagesRequest()
        var data: ClassroomHighlightImagesRequestData
        val datalist = ArrayList<ClassroomHighlightImagesRequestData>()
        classroomHighlightArrayList?.forEach { obj ->
            data = ClassroomHighlightImagesRequestData()
            data.id = obj.ids
            datalist.add(data)
        }

        request.queryArray = datalist
        return request
    }

    fun getCreateGoogleCalendarAPI(mService: com.google.api.services.calendar.Calendar) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Fully qualified because the imported Calendar name refers to the service client,
                // not the model class.
                val calendar = com.google.api.services.calendar.model.Calendar()
                calendar.setSummary("Landevio Classroom Calendar")
                val timeZone = TimeZone.getDefault()
                // The new calendar takes the device's default time zone id.
                calendar.timeZone = timeZone.id

                // execute blocks on the network, which is why this runs on Dispatchers.IO. The
                // posted value is the id the server assigns.
                val createdCalendar = mService.calendars().insert(calendar).execute()
                val calendarId = createdCalendar.id
                mCreateGoogleCalendar.postValue(calendarId)
            } catch (e: GooglePlayServicesAvailabilityIOException) {
                mGetGoogleCalendarEventsListFailResponse.postValue(e.connectionStatusCode)
            } catch (e: UserRecoverableAuthIOException) {
                mGetGoogleCalendarEventsListFailResponseN.postValue(e)
            } catch (e: Exception) {
                // Any other failure collapses to the code 1002 on the shared failure LiveData.
                mGetGoogleCalendarEventsListFailResponse.postValue(1002)
            }
        }
    }

    fun getGoogleCalendarListAPI(mService: com.google.api.services.calendar.Calendar) {
        CoroutineScope(Dispatchers.IO).launch {

            val dataList = ArrayList<GoogleCalendarDataObject>()
            try {
                // Reads the calendar list returned by a single list call.
                val feed: CalendarList = mService.calendarList().list().execute()
                val items: List<CalendarListEntry> = feed.items
                for (i in items) {
                    println(i.summary)
                    // Requires an exact summary match with the name getCreateGoogleCalendarAPI
                    // uses. Breaking on the first match keeps the list to one entry.
                    if ("Landevio Classroom Calendar" == i.summary) {
                        dataList.add(GoogleCalendarDataObject(i.summary, i.id))
                        break
                    }
                }
                mGetGoogleCalendarList.postValue(dataList)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.v("", "" + Unit)
                // Failure posts the same empty list as "not found", so observers cannot tell the
                // two apart.
                mGetGoogleCalendarList.postValue(dataList)
            }
        }
    }

    fun getGoogleCalendarEventsListAPI(mService: com.google.api.services.calendar.Calendar, calendarID: String, selectedYear: String?, selectedMonth: Int?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                DateTime(System.currentTimeMillis())
                // A null year or month throws here through the !! operators, and a non-numeric
                // year throws in toInt. Both are caught by the generic catch and posted as 1002.
                val timeMax = DateUtils.getMonthLastDateGL(selectedYear!!.toInt(), month=selectedMonth!!)
                // The window runs from the month's first date to its last date, each converted by
                // the DateUtils extension before being wrapped in a DateTime.
                val dateTimeMax = DateTime(timeMax.toDateClassroomEventsFromToGCN())

                val timeMin = DateUtils.getMonthFirstDateGL(selectedYear.toInt(), selectedMonth)
                val dateTimeMin = DateTime(timeMin.toDateClassroomEventsFromToGCN())

                val dataList = ArrayList<EventsGL>()
                val events: Events? = mService.events().list(calendarID)
                        .setTimeMin(dateTimeMin)
                        .setTimeMax(dateTimeMax)
                        .execute()
                // A null items list throws here and ends up as 1002. An empty list posts an empty
                // result.
                val items: List<Event> = events?.items!!

                for (event in items) {

                    var start = event.start.dateTime
                    if (start == null) {
                        start = event.start.date
                    }
                    val newDataObj = EventsGL()
                    newDataObj.eventName = event.summary
                    newDataObj.glEventId = event.id
                    // Recovers the app's own event id from the description written by
                    // descriptionStringBuilder. A missing description is passed as an empty string
                    // and yields an empty id.
                    newDataObj.appEventId = appEventId(event.description ?: "")
                    newDataObj.description = event.description
                    newDataObj.calendarId = calendarID

                    dataList.add(newDataObj)
                }
                // Events are posted in the order the API returned them.
                mGetGoogleCalendarEventsListSuccessResponse.postValue(dataList)
            } catch (e: GooglePlayServicesAvailabilityIOException) {
                mGetGoogleCalendarEventsListFailResponse.postValue(e.connectionStatusCode)
            } catch (e: UserRecoverableAuthIOException) {
                // Here an auth problem becomes the code 1001 on the shared LiveData.
                // getCreateGoogleCalendarAPI instead posts the exception itself to
                // mGetGoogleCalendarEventsListFailResponseN.
                mGetGoogleCalendarEventsListFailResponse.postValue(1001)
            } catch (e: Exception) {
                mGetGoogleCalendarEventsListFailResponse.postValue(1002)
            }
        }
    }

    /**
     * Builds one Event per entry, then either inserts it or updates the existing event, depending
     * on isUpdate. Each entry sits in its own try, so a bad entry is skipped and the rest still go
     * out. A single flag is posted at the end.
     */
    fun addAndUpdateGoogleCalendarEventsAPI(activity:Activity, mService: com.google.api.services.calendar.Calendar, calendarID: String, eventsArrayList: List<CalendarEventsFieldData>?) {

        CoroutineScope(Dispatchers.IO).launch {

            var apiTrackingAPI = false
            eventsArrayList?.forEach { obj ->
                try {
                    val timeZone = TimeZone.getDefault()
                    timeZone.id

                    val event: Event = Event()
                            .setSummary(obj.calendarEventName)
                            .setLocation(getSelectedLocationAddress(activity))
                            .setDescription(descriptionStringBuilder(obj))

                    // Only an allDay value of "1" takes the date-only branch; any other value is
                    // treated as a timed event.
                    if (AppUtil.checkStringEmpty(obj.allDay) == "1") {
                        val startDate: String = DateUtils.getGoogleCalendarEventDateTime(obj.startDate!!)!!
                        val start = DateTime(startDate)
                        event.start = EventDateTime().setDate(start).setTimeZone(TimeZone.getDefault().id)

                        if (obj.startDate!! == obj.endDate!!) {
                            // Google Calendar treats an all-day end date as exclusive, so a
                            // one-day event on the 5th must end on the 6th to cover the whole day.
                            val endDate = DateUtils.getGCAddOneMoreDayInEventDate(obj.endDate!!)!!
                            val end = DateTime(endDate)
                            event.end = EventDateTime().setDate(end).setTimeZone(TimeZone.getDefault().id)
                        } else {
                            // Multi-day all-day events end on the following day
                            val endDate = DateUtils.getGCAddOneMoreDayInEventDate(obj.endDate!!)!!
                            val end = DateTime(endDate)
                            event.end = EventDateTime().setDate(end).setTimeZone(TimeZone.getDefault().id)
                        }
                    } else {
                        // The date and time strings are joined with a space before the extension
                        // parses them. Both parts must therefore match the format that extension
                        // expects.
                        val startDate = obj.startDate + " " + obj.startTime
                        val dateTimeStart = DateTime(startDate.toDateClassroomEventsFromToGC())
                        event.start = EventDateTime().setDateTime(dateTimeStart).setTimeZone(TimeZone.getDefault().id)

                        val endDate = obj.endDate + " " + obj.endTime
                        val dateTimeEnd = DateTime(endDate.toDateClassroomEventsFromToGC())
                        event.end = EventDateTime().setDateTime(dateTimeEnd).setTimeZone(TimeZone.getDefault().id)
                    }

                    //NOTIFICATION
                    val reminders: Array<EventReminder> = arrayOf(EventReminder().setMethod("popup").setMinutes(5))
                    // Turns off the calendar's default reminders and sets a single popup five
                    // minutes before the start.
                    event.reminders = Event.Reminders().setUseDefault(false).setOverrides(Arrays.asList(*reminders))

                    //COLOR
                    event.colorId = "3"

                    // Insert versus update is chosen per entry. An update targets the existing
                    // event by glEventId, so that id must be present when isUpdate is true.
                    if (!obj.isUpdate) {
                        try {
                            mService.events().insert(calendarID, event).execute() /*Insert event*/
                            apiTrackingAPI = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {

                        try {
                            mService.events().update(calendarID, obj.glEventId, event).execute() /*UPDATE event*/
                            apiTrackingAPI = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // Posted once, after every entry has been tried.
            mCreateGoogleCalendarEvents.postValue(apiTrackingAPI)
        }
    }

    /**
     * Looks up the address for the location saved in preferences. The first array entry whose name
     * part contains the saved name wins. The result is an empty string when nothing matches or
     * when any error occurs.
     */
    private fun getSelectedLocationAddress(activity: Activity): String {
        var selectedLocation = ""
        try {
            val obj = SharePreferenceUtil.getPrefSelectedLocationInfo(activity)
            val array: Array<String> = activity.resources.getStringArray(R.array.array_locations_address)
            // Entries are "location name|address"
            for (i in array.indices) {
                val items = array[i].split("|")
                // This is a substring match, not an equality check. An entry without "|" makes
                // items[1] throw, and the catch then returns an empty string even if a later entry
                // would have matched.
                if (items[0].contains(obj.name)) {
                    selectedLocation = items[1]
                    break
                }
            }
        } catch (e: Exception) {
        }
        return selectedLocation
    }

    /**
     * Same conversion as addAndUpdateGoogleCalendarEventsAPI, except that every entry is updated
     * by glEventId and no location is set. All-day events always get an end date one day later.
     */
    fun updateGoogleCalendarEventsAPI(mService: com.google.api.services.calendar.Calendar, calendarID: String, eventsArrayList: List<CalendarEventsFieldData>?) {
        CoroutineScope(Dispatchers.IO).launch {

            var apiTrackingAPI = false
            eventsArrayList?.forEach { obj ->
                try {
                    val timeZone = TimeZone.getDefault()
                    timeZone.id

                    val event: Event = Event().setSummary(obj.calendarEventName)
                            .setDescription(descriptionStringBuilder(obj))

                    if (AppUtil.checkStringEmpty(obj.allDay) == "1") {
                        val startDate: String = DateUtils.getGoogleCalendarEventDateTime(obj.startDate!!)!!
                        val start = DateTime(startDate)
                        event.setStart(EventDateTime().setDate(start).setTimeZone(TimeZone.getDefault().id))

                        val endDate = DateUtils.getGCAddOneMoreDayInEventDate(obj.endDate!!)!!
                        val end = DateTime(endDate)
                        event.setEnd(EventDateTime().setDate(end).setTimeZone(TimeZone.getDefault().id))
                    } else {
                        val startDate = obj.startDate + " " + obj.startTime
                        val dateTimeS = DateTime(startDate.toDateClassroomEventsFromToGC())
                        event.setStart(EventDateTime().setDateTime(dateTimeS).setTimeZone(TimeZone.getDefault().id))

                        val endDate = obj.endDate + " " + obj.endTime
                        val dateTimeE = DateTime(endDate.toDateClassroomEventsFromToGC())
                        event.setEnd(EventDateTime().setDateTime(dateTimeE).setTimeZone(TimeZone.getDefault().id))
                    }

                    val reminders: Array<EventReminder> = arrayOf(EventReminder().setMethod("popup")
                            .setMinutes(5))
                    event.setReminders(Event.Reminders()
                            .setUseDefault(false)
                            .setOverrides(Arrays.asList(*reminders)))
                    event.setRecurringEventId("1231")

                    try {
                        // Reports through the same mCreateGoogleCalendarEvents flag as the add
                        // method, so observers cannot tell which method produced a given value.
                        mService.events().update(calendarID, obj.glEventId, event).execute() /*UPDATE event*/
                        apiTrackingAPI = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } catch (e: Exception) {
                    Log.v("", "")
                }
            }
            mCreateGoogleCalendarEvents.postValue(apiTrackingAPI)
        }
    }


    /**
     * Writes the description in a fixed layout whose "Event ID:- " marker, followed by a space, is
     * what appEventId splits on. Changing that marker or the space after the id breaks reading the
     * id back.
     */
    private fun descriptionStringBuilder(elementParent: CalendarEventsFieldData): String? {
        var strOne = ""
        try {
            strOne = "- Event Name:- " + elementParent.calendarEventName +
                    " \n- Event ID:- " + elementParent.calendarEventID +
                    " \n- Room Name:- " + elementParent.roomName + " \n" +
                    createNote(elementParent.notes)

        } catch (e: Exception) {
        }
        // Returns an empty string if building the text throws; otherwise it returns the full text,
        // with the note line added only when notes exist.
        return strOne
    }

    /**
     * Empty or missing notes add nothing, so the description then ends right after the room line.
     */
    private fun createNote(notes: String?): String? {
        return if (AppUtil.isStringEmpty(notes)) {
            ""
        } else "- Event Note:- $notes"
    }

    // Extracts the app event id written by descriptionStringBuilder
    private fun appEventId(strDescription: String): String {
        try {
            // For example, "- Event Name:- Art \n- Event ID:- 42 \n- Room..." splits into two
            // pieces. The second piece starts with "42 \n", and cutting it at the first space
            // gives "42".
            val items = strDescription.split("Event ID:- ").toTypedArray()
            var i = 0
            for (item in items) {
                // Only the piece right after the first marker is used. If the marker is absent
                // there is just one piece, and the method falls through to return an empty string.
                if (i == 1) {
                    return item.split(" ").toTypedArray()[0]
                }
                i++
            }
        } catch (e: Exception) {
        }
        return ""
    }
}
