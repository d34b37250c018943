/*
 * Maps the JSON key childMedAdministration::administeredDate, with the double colon, to one
 * string.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationPortalData {
    @SerializedName("childMedAdministration::administeredDate")
    var administeredDate: String? = null
}
