/*
 * Top-level Gson reply model: an optional response wrapper holding the plan data, plus a messages
 * list that starts empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ISPChildPlanDetailsResponse {
    @SerializedName("response")
    var response: ISPChildPlanDetailsResponses? = null
    @SerializedName("messages")
    var messages : ArrayList<MessageResponse> = ArrayList()
}
