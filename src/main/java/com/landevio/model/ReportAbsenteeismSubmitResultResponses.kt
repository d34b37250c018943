/*
 * Holds the data array of ReportAbsenteeismSubmitData records, empty when the key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ReportAbsenteeismSubmitResultResponses {

    @SerializedName("data")
    var data = ArrayList<ReportAbsenteeismSubmitData>()
}
