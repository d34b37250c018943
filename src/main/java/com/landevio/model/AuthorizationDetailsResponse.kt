/*
 * Top-level authorization-details reply: a nullable response body plus a messages list that stays
 * empty when its key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationDetailsResponse {
    @SerializedName("response")
    var response: AuthorizationDetailsResponses? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = arrayListOf()
}
