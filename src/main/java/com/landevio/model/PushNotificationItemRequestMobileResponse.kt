/*
 * Response envelope with an optional ItemRequestMobileResponse payload and a messages list that
 * defaults to empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class PushNotificationItemRequestMobileResponse {

    @SerializedName("response")
    var response: ItemRequestMobileResponse? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()

}
