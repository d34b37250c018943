/*
 * One returned record: fieldData holds its own values, and portalData holds its related
 * childParent rows.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ChildInfoResponseData : Serializable {
    @SerializedName("fieldData")
    var fieldData: ChildInfoFieldData? = null
    @SerializedName("portalData")
    var portalData: ChildInfoPortalData? = null
}
