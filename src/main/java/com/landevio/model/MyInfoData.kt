/*
 * One info record that holds field values, portal data and a modification ID, and is marked
 * Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyInfoData : Serializable {
    @SerializedName("fieldData")
    var fieldData: MyInfoFieldData? = null

    @SerializedName("portalData")
    var portalData: MyInfoPortalData? = null

    @SerializedName("modId")
    var modId: String? = null
}
