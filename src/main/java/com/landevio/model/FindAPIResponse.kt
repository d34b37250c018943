/*
 * Top-level reply of a find call: a FindResponse body plus messages, which are empty by default.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FindAPIResponse {
    @SerializedName("response")
    var response: FindResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
