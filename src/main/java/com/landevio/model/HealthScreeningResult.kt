/*
 * Health screening result: submitDate as raw text plus its list of HealthScreeningResultData rows.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class HealthScreeningResult {
    @SerializedName("submitDate")
    var submitDate: String? = null
    @SerializedName("resultData")
    var resultData: ArrayList<HealthScreeningResultData>? = ArrayList()
}
