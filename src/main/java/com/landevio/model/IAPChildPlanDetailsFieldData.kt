/*
 * Holds a child's plan fields as Gson maps them from JSON keys, several of which carry a
 * related-record prefix.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IAPChildPlanDetailsFieldData : Serializable {
    @SerializedName("approvalDate")
    var approvalDate: String? = null
    @SerializedName("parentConsent")
    var parentConsent: String? = null
    @SerializedName("child::childID")
    var childId: String? = null
    /**
     * Gson fills this from either the live or the draft container key, so both record forms land
     * in one field.
     */
    @SerializedName(
        value = "childAllergyIAPContainer::parentSignatureBase64",
        alternate = ["childAllergyIAPContainerDraft::parentSignatureBase64"]
    )
    var parentSignatureBase64: String? = null
}
