/*
 * Pairs dataInfo with a list of MySpecialInterestData records; absent data stays empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MySpecialReportResponse {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<MySpecialInterestData>? = ArrayList()
}
