/*
 * Collects the childIncidentParentNotification rows of an incident detail record as
 * IncidentPortalData items.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentDetailsPortalData{
    @SerializedName("childIncidentParentNotification")
    var childIncidentParentNotificationList: ArrayList<IncidentPortalData>? = ArrayList()
}
