/*
 * One event-day row: its record ID and the date read from "calendarEventDay::calendarEventDate".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CalendarEventsDate {
    @SerializedName("recordId")
    var recordId: String? = null
    @SerializedName("calendarEventDay::calendarEventDate")
    var calendarEventDate: String? = null
}
