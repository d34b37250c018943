/*
 * Gson envelope for child-access results: a ResponseChildAccess body plus the server's messages.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildAccessMobileResponse {
    @SerializedName("response")
    var response: ResponseChildAccess? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
