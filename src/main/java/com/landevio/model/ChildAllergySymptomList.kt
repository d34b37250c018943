/*
 * Gson fills one symptom row from either childAllergySymptom:: keys or childAllergySymptomDraft::
 * keys, so draft and live rows share this class.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildAllergySymptomList : Serializable {
    @SerializedName(value = "childAllergySymptom::childSymptomID", alternate = ["childAllergySymptomDraft::childSymptomID"])
    var childSymptomID: String? = null

    // Filled by Gson only; no public setter
    @SerializedName(value = "childAllergySymptom::childAllergyID", alternate = ["childAllergySymptomDraft::childAllergyID"])
    var childAllergyID: String? = null
        /**
         * Gson sets the field by reflection, so the private setter does not stop parsing. Kotlin
         * callers can only read it.
         */
        private set

    @SerializedName(value = "childAllergySymptom::symptom", alternate = ["childAllergySymptomDraft::symptom"])
    var symptom: String? = null
}
