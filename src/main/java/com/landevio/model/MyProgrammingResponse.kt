/*
 * Pairs a dataInfo block with the list of programming records; absent data stays empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyProgrammingResponse {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<MyProgrammingData>? = ArrayList()
}
