/*
 * Reply that carries only the messages list, with no response body mapped.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentPendingUpdateResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
