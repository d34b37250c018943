/*
 * Gson fills both lists from the JSON arrays named in @SerializedName.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MonthlyHighlightDescriptionPortalData : Serializable {
    /**
     * Property names differ from their JSON keys, so the annotation alone sets the mapping.
     */
    @SerializedName("calendarMonthRoom")
    var classroomHighlightFieldData: ArrayList<CalendarMonthRoom>? = ArrayList()

    @SerializedName("calendarMonthCalendarHighlightPosition")
    var classroomOtherFieldData: ArrayList<CalendarMonthCalendarHighlightPosition>? = ArrayList()
}
