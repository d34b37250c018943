/*
 * Reads a medication details reply: a nested "response" object with the records and a "messages"
 * array of MessageResponse.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationDetailsResponse {
    @SerializedName("response")
    var response: MedicationDetailsResponses? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
