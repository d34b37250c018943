/*
 * Pairs a dataInfo block with the list of nap records; absent data stays empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyNapTimeResponse {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<MyNapTimeData>? = ArrayList()
}
