/*
 * Reply that carries only the messages list; no data rows are mapped.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentMarkAsReadResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
