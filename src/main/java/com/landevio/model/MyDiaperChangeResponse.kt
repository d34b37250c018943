/*
 * Diaper change records returned under data, with their data info alongside.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyDiaperChangeResponse {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null

    @SerializedName("data")
    var data: ArrayList<MyDiaperChangeData>? = ArrayList()
}
