/*
 * One emergency action and its sort value, both read from JSON as nullable strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SymptomEmergencyActionFieldData {

    @SerializedName("emergencyAction")
    var emergencyAction: String? = null

    @SerializedName("sort")
    var sort: String? = null

}
