/*
 * Serializable wrapper whose fieldData holds one medication entry for a symptom; fieldData is null
 * if the key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SymptomMedicationData : Serializable {
    @SerializedName("fieldData")
    var fieldData: SymptomMedicationFieldData? = null
}
