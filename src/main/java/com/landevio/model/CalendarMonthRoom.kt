/*
 * Holds one room entry, each of its four strings read from a JSON key prefixed
 * "calendarMonthRoom::" and null when absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CalendarMonthRoom : Serializable {
    @SerializedName("calendarMonthRoom::ids")
    var ids: String? = null
    @SerializedName("calendarMonthRoom::roomID")
    var roomID: String? = null
    @SerializedName("calendarMonthRoom::title")
    var title: String? = null
    @SerializedName("calendarMonthRoom::description")
    var description: String? = null
}
