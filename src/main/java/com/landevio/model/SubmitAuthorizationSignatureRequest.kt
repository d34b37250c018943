/*
 * Request body that nests SubmitAuthorizationSignatureFieldData under the key fieldData; it stays
 * null until assigned.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitAuthorizationSignatureRequest {

    @SerializedName("fieldData")
    var fieldData: SubmitAuthorizationSignatureFieldData? = null

}
