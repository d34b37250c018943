/*
 * Holds a child plan record's string fields, which Gson fills from JSON keys. Each property stays
 * null when its key is absent, and Serializable lets the object pass as one serialized value.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IMPChildPlanDetailsFieldData : Serializable {
    @SerializedName(value = "additionalInformation", alternate = arrayOf("additionalInfo"))
    var additionalInformation: String? = null
    @SerializedName("child::childID")
    var childId: String? = null
    @SerializedName("parentConsent")
    var parentConsent: String? = null
    @SerializedName("parentReviewDate")
    var parentReviewDate: String? = null
    /**
     * Gson reads either container key into this property but writes only the first name; if both
     * keys appear, the later one wins.
     */
    @SerializedName(value = "childMedicalIMPContainer::parentSignatureBase64", alternate = arrayOf("childMedicalIMPContainerDraft::parentSignatureBase64"))
    var parentSignatureBase64: String? = null
}
