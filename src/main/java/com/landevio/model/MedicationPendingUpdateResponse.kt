/*
 * Reads a pending update reply that carries only a "messages" array of MessageResponse.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationPendingUpdateResponse {

    /**
     * Empty unless the JSON supplies "messages"; an explicit null makes it null.
     */
    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
