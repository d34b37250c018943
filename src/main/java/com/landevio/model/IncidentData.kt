/*
 * Pairs a record's recordId with its incident field values, as one row of a list result.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentData{
    @SerializedName("recordId")
    var recordId: String? = null
    @SerializedName("fieldData")
    var fieldData: IncidentFieldData? = null
}
