/*
 * Response envelope with an optional ParentNameResponses payload and a messages list that defaults
 * to empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentNameResponse {

    @SerializedName("response")
    var response: ParentNameResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()

}
