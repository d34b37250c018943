/*
 * Top-level emergency action response: response wraps the data rows and is null if the key is
 * missing, while messages starts as an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SymptomEmergencyActionResponse {
    @SerializedName("response")
    var response: SymptomEmergencyActionResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()
}
