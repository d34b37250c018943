/*
 * Gson reply for the programming report; response stays null until parsed, and messages begin as
 * an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMyProgrammingResponse {
    @SerializedName("response")
    var response: MyProgrammingResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
