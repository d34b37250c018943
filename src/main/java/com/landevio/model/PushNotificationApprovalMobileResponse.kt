/*
 * Response envelope with an optional ApprovalMobileResponse payload and a messages list that
 * defaults to empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class PushNotificationApprovalMobileResponse {

    @SerializedName("response")
    var response: ApprovalMobileResponse? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()

}
