/*
 * Request body with CalendarEventsRequestData filters under "query", starting as an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CalendarEventsRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<CalendarEventsRequestData> = arrayListOf()
}
