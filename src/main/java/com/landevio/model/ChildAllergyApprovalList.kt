/*
 * Holds one allergy row parsed by Gson, where each field accepts either its childAllergy:: key or
 * the matching childAllergyDraft:: key. This lets live and draft records share one class.
 * Serializable lets instances be passed whole.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildAllergyApprovalList : Serializable {

    @SerializedName(value = "childAllergy::childAllergyID", alternate = ["childAllergyDraft::childAllergyID"])
    var childAllergyID: String? = null

    @SerializedName(value = "childAllergy::allergen", alternate = ["childAllergyDraft::allergen"])
    var allergen: String? = null

    @SerializedName(value = "childAllergy::severity", alternate = ["childAllergyDraft::severity"])
    var severity: String? = null

    @SerializedName(value = "childAllergy::details", alternate = ["childAllergyDraft::details"])
    var details: String? = null

    /**
     * The symptom list stays one raw string, and nothing here splits it into
     * ChildAllergySymptomList items.
     */
    @SerializedName(value = "childAllergy::symptomList", alternate = ["childAllergyDraft::symptomList"])
    var symptomList: String? = null

    @SerializedName(value = "childAllergy::comments", alternate = ["childAllergyDraft::comments"])
    var comments: String? = null
}
