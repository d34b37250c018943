/*
 * One incident detail record: its field values plus the related parent-notification rows under
 * portalData.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentDetailsData{
    @SerializedName("fieldData")
    var fieldData: IncidentDetailsFieldData? = null
    @SerializedName("portalData")
    var portalData: IncidentDetailsPortalData? = null
}
