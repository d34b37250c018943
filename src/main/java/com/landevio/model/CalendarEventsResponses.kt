/*
 * Holds the CalendarEventsData records of a reply, empty when "data" is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CalendarEventsResponses {
    @SerializedName("data")
    var data: ArrayList<CalendarEventsData> = arrayListOf()
}
