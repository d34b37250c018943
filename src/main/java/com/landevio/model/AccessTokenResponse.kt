/*
 * Gson shape of a token reply: a Response object plus the messages list beside it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AccessTokenResponse {

    @SerializedName("response")
     var response: Response? = null

    @SerializedName("messages")
     var messages: ArrayList<MessageResponse>? = ArrayList()
}
