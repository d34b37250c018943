/*
 * Response that carries only a messages list, empty when the key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ReportAbsenteeismSubmitResponse {

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()
}
