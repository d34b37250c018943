/*
 * Gson reply for the child list, mapping response to ResponseChild alongside the message list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetChildListResponse {
    @SerializedName("response")
    var response: ResponseChild? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
