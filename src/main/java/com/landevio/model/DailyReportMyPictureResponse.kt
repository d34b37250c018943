/*
 * Gson reply for the picture report: a nullable response body plus messages that start empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMyPictureResponse {
    @SerializedName("response")
    var response: MyPictureResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
