/*
 * Result fields resultCode and resultDescription, both kept as strings and null when absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ReportAbsenteeismSubmitFieldData {

    @SerializedName("resultCode")
    var resultCode: String? = null

    @SerializedName("resultDescription")
    var resultDescription: String? = null
}
