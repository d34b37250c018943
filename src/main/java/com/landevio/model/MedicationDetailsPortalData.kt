/*
 * Collects the related administration rows of one medication detail record.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationDetailsPortalData {
    /**
     * Filled from "childMedAdministration": empty when that key is absent, null when it is JSON
     * null.
     */
    @SerializedName("childMedAdministration")
    var administrationLog: ArrayList<MedicationPortalData>? = ArrayList()
}
