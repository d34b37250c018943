/*
 * Wraps one medication record: modId and recordId strings around the MedicationFieldData read from
 * "fieldData".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Its fieldData type is also Serializable, so the whole record can go through Java serialization.
 */
class MedicationData : Serializable {

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("fieldData")
    var fieldData: MedicationFieldData? = null

    @SerializedName("recordId")
    var recordId: String? = null
}
