/*
 * Response that reads only the messages array into MessageResponse items; the list starts empty
 * before Gson fills it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SignatureSubmittedNotificationResponse {

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()
}
