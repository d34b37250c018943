/*
 * Response envelope with an optional ParentIdResponses payload and a messages list that defaults
 * to empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentIdResponse {

    @SerializedName("response")
    var response: ParentIdResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()

}
