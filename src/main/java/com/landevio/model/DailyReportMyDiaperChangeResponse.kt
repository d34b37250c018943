/*
 * Reply holding a MyDiaperChangeResponse payload, null when absent, plus a messages list that
 * defaults to empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportMyDiaperChangeResponse {
    @SerializedName("response")
    var response: MyDiaperChangeResponse? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = ArrayList()
}
