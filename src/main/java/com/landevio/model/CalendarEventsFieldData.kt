/*
 * Carries one calendar event as Gson reads it: the eight annotated fields, allDay included, arrive
 * as text, while the unannotated fields below are matched by their own names and otherwise keep
 * their defaults.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CalendarEventsFieldData : Serializable {
    @SerializedName("calendarEventID")
    var calendarEventID: String? = null
    @SerializedName("calendarEventName")
    var calendarEventName: String? = null
    @SerializedName("startDate")
    var startDate: String? = null
    @SerializedName("startTime")
    var startTime: String? = null
    @SerializedName("endDate")
    var endDate: String? = null
    @SerializedName("endTime")
    var endTime: String? = null
    @SerializedName("allDay")
    var allDay: String? = null
    @SerializedName("notes")
    var notes: String? = null
    var headerStartDate: String? = null
    var expand: Int = 0
    var roomId: String? = null
    var roomName: String? = null
    var glEventId: String? = null
    var update: Boolean = false
    /**
     * Read-only view of update; only assigning update changes it.
     */
    val isUpdate: Boolean get() = update
}
