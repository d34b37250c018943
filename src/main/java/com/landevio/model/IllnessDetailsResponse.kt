/*
 * Top-level reply for illness details: an optional response wrapper plus a messages list that
 * starts empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class IllnessDetailsResponse {
    @SerializedName("response")
    var response: IllnessDetailsResponses? = null
    @SerializedName("messages")
    var messages : ArrayList<MessageResponse> = ArrayList()
}
