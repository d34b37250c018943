/*
 * Gson reply for the special interest report, mapping response to MySpecialReportResponse and
 * messages to a list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMySpecialInterestResponse {
    @SerializedName("response")
    var response: MySpecialReportResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
