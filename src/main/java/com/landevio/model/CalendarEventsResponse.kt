/*
 * Reply to the calendar query: a nullable CalendarEventsResponses body and a messages list, empty
 * if absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CalendarEventsResponse {
    @SerializedName("response")
    var response: CalendarEventsResponses? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = arrayListOf()
}
