/*
 * One calendar event, pairing its field values with the calendar event days listed in portalData;
 * the class is marked Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CalendarEventsData : Serializable {
    @SerializedName("fieldData")
    var fieldData: CalendarEventsFieldData? = null
    @SerializedName("portalData")
    var portalData: CalendarEventsPortalData? = null
}
