/*
 * Serializable record of a child plan's details, split into scalar fieldData and list-valued
 * portalData.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class IAPChildPlanDetailsData : Serializable {
    @SerializedName("fieldData")
    var fieldData: IAPChildPlanDetailsFieldData? = null
    @SerializedName("portalData")
    var portalData: IAPChildPlanDetailsPortalData? = null

}
