/*
 * Verification code reply carrying just the message list, empty until filled.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetVerificationCodeResponse {
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
