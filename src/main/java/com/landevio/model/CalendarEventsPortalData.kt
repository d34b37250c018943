/*
 * Portal list of event days, read from the JSON key "calendarEventDay" into data.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CalendarEventsPortalData {
    @SerializedName("calendarEventDay")
    var data: ArrayList<CalendarEventsDate> = arrayListOf()
}
