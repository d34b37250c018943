/*
 * Pairs a dataInfo block with the list of picture records; absent data stays empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyPictureResponse {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<MyPictureData>? = ArrayList()
}
