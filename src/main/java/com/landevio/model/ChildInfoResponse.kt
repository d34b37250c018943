/*
 * The top-level child-info reply: records sit under response.data, and status entries sit in
 * messages.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildInfoResponse {
    @SerializedName("response")
    var response: ChildInfoResponses? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = arrayListOf()
}
