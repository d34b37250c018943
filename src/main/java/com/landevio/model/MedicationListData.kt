/*
 * Describes one criterion object inside a medication list query.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationListData {
    // signedBySupervisor
    @SerializedName("signedBySupervisor")
    var signedBySupervisor: Int? = 1

    // childId
    @SerializedName("childId")
    var childId: Int? = null

    /**
     * The literal "*" is the default here, as 1 is for signedBySupervisor, so a new instance sends
     * both values unless the caller changes them. The key must stay spelled as written, lower-case
     * prefix included.
     */
    @SerializedName("childmedauthorizationcontainer::childMedAuthorizationContainerID")
    var childMedAuthorizationContainerID: String? = "*"
}
