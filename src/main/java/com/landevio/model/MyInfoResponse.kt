/*
 * Wraps a response payload with its list of server messages; a missing list stays empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyInfoResponse {
    @SerializedName("response")
    var response: MyInfoResponses? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
