/*
 * Gson maps the JSON keys emergencyAction and sort onto these nullable string fields, and absent
 * keys leave them null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SymptomEmergencyActionFieldData : Serializable {

    @SerializedName("emergencyAction")
    var emergencyAction: String? = null

    @SerializedName("sort")
    var sort: String? = null

}
