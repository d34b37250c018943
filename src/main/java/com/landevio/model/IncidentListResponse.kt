/*
 * Top-level incident list reply: a messages list plus a response body whose data holds
 * IncidentData rows.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentListResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
    @SerializedName("response")
    var response: IncidentResponses? = null
}
