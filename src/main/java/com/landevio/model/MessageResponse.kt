/*
 * Holds one server message, a numeric code and its text, as Gson parses it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MessageResponse {
    @SerializedName("code")
    var code: Int? = null
    @SerializedName("message")
    var message: String? = null
}
