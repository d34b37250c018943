/*
 * Holds one criterion of a details query, matching on childMedAuthorizationID; with default Gson
 * settings a null value is left out of the JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationDetailsRequestData {

    // childMedAuthorizationID
    @SerializedName("childMedAuthorizationID")
    var childMedAuthorizationID: String? = null
}
