/*
 * Holds one symptom entry read by Gson, using the same key pairing as ChildMedicalConditionList.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildMedicalConditionSymptomList : Serializable {
    /**
     * The Draft key is only an alternate read name. If one JSON object holds both keys, the value
     * read last is kept.
     */
    @SerializedName(
        "childMedicalConditionSymptom::childMedicalConditionID",
        alternate = ["childMedicalConditionSymptomDraft::childMedicalConditionID"]
    )
    var childMedicalConditionID: String? = null
    @SerializedName("childMedicalConditionSymptom::childSymptomID", alternate = ["childMedicalConditionSymptomDraft::childSymptomID"])
    var childSymptomID: String? = null
    @SerializedName("childMedicalConditionSymptom::symptom", alternate = ["childMedicalConditionSymptomDraft::symptom"])
    var symptom: String? = null
}
