/*
 * Wraps one detailed medication record: field values, modId and recordId strings, and related rows
 * from "portalData".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MedicationDetailsData : Serializable {
    @SerializedName("fieldData")
    var fieldData: MedicationDetailsFieldData? = null

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("recordId")
    var recordId: String? = null

    /**
     * The related rows are read into MedicationDetailsPortalData, which keeps them as an
     * administration log list.
     */
    @SerializedName("portalData")
    var portalData: MedicationDetailsPortalData? = null
}
