/*
 * Special interest report request, built from MySpecialReportRequestData entries under the JSON
 * key query.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMySpecialInterestRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<MySpecialReportRequestData>? = ArrayList()
}
