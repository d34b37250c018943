/*
 * Request body that nests SubmitMyInfoFieldData under the key fieldData; it stays null until
 * assigned.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitMyInfoRequest {
    @SerializedName("fieldData")
    var fieldData: SubmitMyInfoFieldData? = null
}
