/*
 * Top-level item detail reply: a messages list plus a response body of ItemDetailsData rows.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ItemDetailsResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
    @SerializedName("response")
    var response: ItemDetailsResponses? = null
}
