/*
 * One ISP plan record from the "data" array: its flat fields and its related lists, each left null
 * if its key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ISPChildPlanDetailsData : Serializable {
    @SerializedName("fieldData")
    var fieldData: ISPChildPlanDetailsFieldData? = null
    @SerializedName("portalData")
    var portalData: ISPChildPlanDetailsPortalData? = null
}
