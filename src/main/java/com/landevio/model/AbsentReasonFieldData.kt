/*
 * Holds one reason string, read by Gson from the JSON key "reason".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AbsentReasonFieldData : Serializable {
    @SerializedName("reason")
    var reason: String? = null
}
