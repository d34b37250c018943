/*
 * Request body that nests SubmitChildQuestionFieldData under the key fieldData; it stays null
 * until set.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitChildQuestionRequest {
    @SerializedName("fieldData")
    var fieldData: SubmitChildQuestionFieldData? = null
}
