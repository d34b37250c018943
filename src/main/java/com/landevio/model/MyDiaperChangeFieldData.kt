/*
 * Field values of one diaper change, all nullable strings. The date, the time and the timestamp
 * are each stored as a separate string.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyDiaperChangeFieldData {
    @SerializedName("creamApplied")
    var creamApplied: String? = null

    @SerializedName("creamType")
    var creamType: String? = null

    @SerializedName("dateChanged")
    var dateChanged: String? = null

    @SerializedName("timeChanged")
    var timeChanged: String? = null

    @SerializedName("timestampChanged")
    var timestampChanged: String? = null

    @SerializedName("wetOrBM")
    var wetOrBM: String? = null
}
