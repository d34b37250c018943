/*
 * Top-level reply pairing a response object with a messages list that stays empty when the key is
 * missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ChildQuestionListResponse {
    @SerializedName("response")
    var response: ResponseChildQuestion? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = ArrayList()
}
