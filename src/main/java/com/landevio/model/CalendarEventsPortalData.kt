/*
 * Gson model wrapping the calendarEventDay array; the list starts empty and stays so when that key
 * is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CalendarEventsPortalData : Serializable {
    @SerializedName("calendarEventDay")
    var data: ArrayList<CalendarEventsDate> = arrayListOf()
}
