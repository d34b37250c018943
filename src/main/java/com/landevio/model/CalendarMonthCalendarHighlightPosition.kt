/*
 * One month highlight section whose JSON keys carry a table-name prefix. imageList has no
 * annotation and starts empty, so the adapter shows no images until it is filled.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CalendarMonthCalendarHighlightPosition {
    @SerializedName("calendarMonthCalendarHighlightPosition::ids")
    var ids: String? = null
    @SerializedName("calendarMonthCalendarHighlightPosition::title")
    var title: String? = null
    @SerializedName("calendarMonthCalendarHighlightPosition::description")
    var description: String? = null
    var imageList: ArrayList<SectionImagesData>? = ArrayList()
}
