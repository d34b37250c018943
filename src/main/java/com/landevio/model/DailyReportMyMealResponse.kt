/*
 * Gson reply for a daily meal report: the response body, and messages defaulting to an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMyMealResponse {
    @SerializedName("response")
    var response: MyMealResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
