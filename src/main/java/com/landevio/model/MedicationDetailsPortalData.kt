/*
 * Wraps a medication record's administration log for Gson.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MedicationDetailsPortalData : Serializable {
    /**
     * Starts as an empty list, so an absent key leaves it empty rather than null.
     */
    @SerializedName("childMedAdministration")
    var administrationLog: ArrayList<MedicationPortalData>? = ArrayList()
}
