/*
 * Gson reply for the nap time report, holding its response body and a message list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMyNapTimeResponse {
    @SerializedName("response")
    var response: MyNapTimeResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
