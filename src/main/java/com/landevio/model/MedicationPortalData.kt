/*
 * Holds one administered date as text, read from the key
 * "childMedAdministration::administeredDate".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MedicationPortalData : Serializable {
    @SerializedName("childMedAdministration::administeredDate")
    var administeredDate: String? = null
}
