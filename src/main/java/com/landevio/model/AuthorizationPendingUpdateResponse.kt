/*
 * Reply holding only a messages list, with no data body mapped.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationPendingUpdateResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = arrayListOf()
}
