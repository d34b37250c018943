/*
 * Gson envelope for a message history reply, holding the response payload and a messages list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MessageHistoryResponse {
    @SerializedName("response")
    var response: MessageHistoryResponses? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? =  ArrayList()
}
