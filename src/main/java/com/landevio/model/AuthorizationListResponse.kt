/*
 * Reply to the authorization list query: a nullable AuthorizationResponse body and a messages
 * list, empty if absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationListResponse {
    @SerializedName("response")
    var response: AuthorizationResponse? = null
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = arrayListOf()
}
