/*
 * Holds the data list of MyInfoData records from a response.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyInfoResponses {
    @SerializedName("data")
    var data: ArrayList<MyInfoData>? = ArrayList()
}
