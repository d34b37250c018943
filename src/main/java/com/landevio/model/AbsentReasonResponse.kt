/*
 * Gson shape of an absent-reason reply: a response with data records, plus messages.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

public class AbsentReasonResponse
{
    @SerializedName("response")
     var response: AbsentReasonResponses? = null

    @SerializedName("messages")
     var messages: ArrayList<MessageResponse>? = ArrayList()

}
