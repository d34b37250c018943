/*
 * Request body that places SubmitIncidentPendingMobileUpdateFieldData under the key fieldData; it
 * stays null until assigned.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitIncidentPendingMobileUpdateRequest {
    @SerializedName("fieldData")
    var fieldData: SubmitIncidentPendingMobileUpdateFieldData? = null
}
