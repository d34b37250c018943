/*
 * Carries an absence reason, which Gson maps to the JSON key reason.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AbsentReasonFieldData {
    @SerializedName("reason")
    var reason: String? = null
}
