/*
 * Wraps one location record from JSON: its modId and recordId strings and a nested
 * LocationFieldData read from "fieldData".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class LocationListData {

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("fieldData")
    var fieldData: LocationFieldData? = null

    @SerializedName("recordId")
    var recordId: String? = null
}
