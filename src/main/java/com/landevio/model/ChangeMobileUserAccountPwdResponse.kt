/*
 * Response model that carries only the server's message list, empty by default.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChangeMobileUserAccountPwdResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
