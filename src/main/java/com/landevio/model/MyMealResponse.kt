/*
 * Pairs a dataInfo block with the list of meal records; absent data stays empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyMealResponse {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<MyMealData>? = ArrayList()
}
