/*
 * Top-level reply for the illness list: an optional response wrapper plus a messages list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class IllnessListResponse {
    /**
     * A null response means the key was missing from the reply.
     */
    @SerializedName("response")
    var response: IllnessResponses? = null
    @SerializedName("messages")
    var messages : ArrayList<MessageResponse> = ArrayList()
}
