/*
 * Holds one medical condition entry read by Gson, with every property a nullable String that stays
 * null when its key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildMedicalConditionList : Serializable {
    /**
     * When reading, Gson accepts either the childMedicalCondition key or the
     * childMedicalConditionDraft key, so one class serves both. When writing, it emits only the
     * first name.
     */
    @SerializedName(
        "childMedicalCondition::childMedicalConditionID",
        alternate = ["childMedicalConditionDraft::childMedicalConditionID"]
    )
    var childMedicalConditionID: String? = null
    @SerializedName("childMedicalCondition::comments", alternate = ["childMedicalConditionDraft::comments"])
    var comments: String? = null
    @SerializedName("childMedicalCondition::details", alternate = ["childMedicalConditionDraft::details"])
    var details: String? = null
    @SerializedName("childMedicalCondition::medicalCondition", alternate = ["childMedicalConditionDraft::medicalCondition"])
    var medicalCondition: String? = null
    @SerializedName("childMedicalCondition::severity", alternate = ["childMedicalConditionDraft::severity"])
    var severity: String? = null
    /**
     * symptomList is kept as one raw string and is not split into items here.
     */
    @SerializedName("childMedicalCondition::symptomList", alternate = ["childMedicalConditionDraft::symptomList"])
    var symptomList: String? = null
}
