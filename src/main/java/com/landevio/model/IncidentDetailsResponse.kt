/*
 * Top-level incident detail reply: a messages list plus the response body with data rows.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentDetailsResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
    @SerializedName("response")
    var response: IncidentDetailsResponses? = null
}
