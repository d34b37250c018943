/*
 * Top-level Gson reply model: an optional response wrapper holding the plan data, plus a messages
 * list that starts empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class IMPChildPlanDetailsResponse {
    @SerializedName("response")
    var response: IMPChildPlanDetailsResponses? = null
    @SerializedName("messages")
    var messages : ArrayList<MessageResponse> = ArrayList()
}
