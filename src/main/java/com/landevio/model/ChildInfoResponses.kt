/*
 * Wraps the reply's data array, with one ChildInfoResponseData for each returned record.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildInfoResponses {
    @SerializedName("data")
    var data: ArrayList<ChildInfoResponseData> = arrayListOf()
}
