/*
 * One IMP plan record from the "data" array: its flat fields and its related lists, each left null
 * if its key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class IMPChildPlanDetailsData : Serializable {
    @SerializedName("fieldData")
    var fieldData: IMPChildPlanDetailsFieldData? = null
    @SerializedName("portalData")
    var portalData: IMPChildPlanDetailsPortalData? = null
}
