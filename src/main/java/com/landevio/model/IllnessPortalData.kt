/*
 * Holds one illness parent-notification row as Gson maps it from JSON. Keys with the
 * childIllnessParentNotification:: prefix must match exactly, colons included, while recordId has
 * no prefix.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessPortalData{
    @SerializedName("childIllnessParentNotification::childIllnessParentNotificationID")
    var childIllnessParentNotificationID: String? = null
    @SerializedName("childIllnessParentNotification::notificationTS")
    var notificationTS: String? = null
    @SerializedName("recordId")
    var recordId: String? = null
    @SerializedName("childIllnessParentNotification::method")
    var method: String? = null
}
