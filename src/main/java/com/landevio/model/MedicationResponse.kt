/*
 * Gson envelope for a medication reply, holding the response payload and a list of messages.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationResponse {
     @SerializedName("response")
     var response: MedicationResponses? = null

     @SerializedName("messages")
     var messages: ArrayList<MessageResponse>? =  ArrayList()
}
