/*
 * Query entry filtering events by room ID and a date value; eventDateRange uses the same key as
 * CalendarEventsDate's event-day date.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CalendarEventsRequestData {
    @SerializedName("calendarEventRoom::roomID")
    var roomId: String? = null
    @SerializedName("calendarEventDay::calendarEventDate")
    var eventDateRange: String? = null
}
