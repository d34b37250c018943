/*
 * Response envelope with an optional ReportAbsenteeismSubmitResultResponses payload and a messages
 * list that defaults to empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ReportAbsenteeismSubmitResultResponse {

    @SerializedName("response")
    var response: ReportAbsenteeismSubmitResultResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()

}
