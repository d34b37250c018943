/*
 * Reply to the campus query: a nullable CampusMobileDataResponse body and a messages list, empty
 * if absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CampusMobileResponse {
    @SerializedName("response")
    var response: CampusMobileDataResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = arrayListOf()
}
