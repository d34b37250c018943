/*
 * One parent-notification row of an incident, with the same shape as IllnessPortalData. Its keys
 * carry the childIncidentParentNotification:: prefix and must match it exactly, while recordId has
 * none.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentPortalData{
    @SerializedName("childIncidentParentNotification::childIncidentParentNotificationID")
    var childIncidentParentNotificationID: String? = null
    @SerializedName("childIncidentParentNotification::notificationTS")
    var notificationTS: String? = null
    @SerializedName("recordId")
    var recordId: String? = null
    @SerializedName("childIncidentParentNotification::method")
    var method: String? = null
}
