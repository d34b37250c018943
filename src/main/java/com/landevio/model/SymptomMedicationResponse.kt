/*
 * Medication response: response wraps the data rows and stays null if the key is missing, while
 * messages starts empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SymptomMedicationResponse {
    @SerializedName("response")
    var response: SymptomMedicationResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()
}
