/*
 * Holds one highlight entry whose JSON keys carry the "calendarMonthCalendarHighlightPosition::"
 * prefix; imageList starts as an empty list, not null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CalendarMonthCalendarHighlightPosition : Serializable {
    @SerializedName("calendarMonthCalendarHighlightPosition::ids")
    var ids: String? = null
    @SerializedName("calendarMonthCalendarHighlightPosition::title")
    var title: String? = null
    @SerializedName("calendarMonthCalendarHighlightPosition::description")
    var description: String? = null
    var imageList: ArrayList<SectionImagesData>? = ArrayList()
}
