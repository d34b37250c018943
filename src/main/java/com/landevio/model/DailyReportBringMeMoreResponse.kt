/*
 * Reply pairing a BringMeMoreResponse payload with a messages list that stays empty when the key
 * is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class DailyReportBringMeMoreResponse {
    @SerializedName("response")
    var response: BringMeMoreResponse? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = ArrayList()
}
