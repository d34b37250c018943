/*
 * Request body that nests SignatureSubmitNotificationFieldData under the key fieldData; it stays
 * null until assigned.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SignatureSubmittedNotificationRequest {
    @SerializedName("fieldData")
    var fieldData: SignatureSubmitNotificationFieldData? = null
}
