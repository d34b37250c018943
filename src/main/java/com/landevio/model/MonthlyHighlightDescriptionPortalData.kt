/*
 * Portal lists attached to a monthly highlight record.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MonthlyHighlightDescriptionPortalData {
    /**
     * The property name differs from its JSON key, and Gson matches only on calendarMonthRoom.
     */
    @SerializedName("calendarMonthRoom")
    var classroomHighlightFieldData: ArrayList<CalendarMonthRoom>? = ArrayList()

    @SerializedName("calendarMonthCalendarHighlightPosition")
    var classroomOtherFieldData: ArrayList<CalendarMonthCalendarHighlightPosition>? = ArrayList()
}
