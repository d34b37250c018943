/*
 * Gson model for one calendar event day, pairing a record id with that day's unparsed date string.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CalendarEventsDate : Serializable {
    @SerializedName("recordId")
    var recordId: String? = null
    @SerializedName("calendarEventDay::calendarEventDate")
    var calendarEventDate: String? = null
}
