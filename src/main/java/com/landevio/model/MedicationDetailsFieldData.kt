/*
 * Holds one medication authorization record as Gson maps it from JSON. Every field is a nullable
 * String, so a missing key leaves that field null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MedicationDetailsFieldData : Serializable {
    // startDate
    @SerializedName("startDate")
    var startDate: String? = null

    // endDate
    @SerializedName("endDate")
    var endDate: String? = null

    // expiryDate
    @SerializedName("expiryDate")
    var expiryDate: String? = null

    // complete
    @SerializedName("complete")
    var complete: String? = null

    /**
     * Gson matches this key literally, including the container prefix and double colon. The photo
     * stays Base64 text and is not decoded here.
     */
    @SerializedName("childMedAuthorizationContainer::medicationPhotoBase64")
    var medicationPicture: String? = null

    /**
     * The signature is stored the same way as the photo: undecoded Base64 text under a prefixed
     * key.
     */
    @SerializedName("childMedAuthorizationContainer::parentSignatureBase64")
    var parentSignaturePicture: String? = null

    // administrationInstruction
    @SerializedName("administrationInstruction")
    var administrationInstruction: String? = null

    // childID
    @SerializedName("child::childID")
    var childId: String? = null

    @SerializedName("childMedAuthorizationID")
    var childMedAuthorizationID: String? = null

    @SerializedName("childMedAuthorizationContainer::childMedAuthorizationContainerID")
    var childMedAuthorizationContainerID: String? = null
}
