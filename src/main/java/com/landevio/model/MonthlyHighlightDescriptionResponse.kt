/*
 * Gson envelope for a monthly highlight reply, holding the response payload and a messages list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MonthlyHighlightDescriptionResponse {
    @SerializedName("response")
    var response: MonthlyHighlightDescriptionResponses? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? =  ArrayList()
}
