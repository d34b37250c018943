/*
 * Response with an optional MyInfoResponses payload under the key response, and a messages list
 * that starts empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SubmitMyInfoResponse {

    @SerializedName("response")
    var response: MyInfoResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()
}
