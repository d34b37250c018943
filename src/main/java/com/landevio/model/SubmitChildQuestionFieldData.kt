/*
 * Carries one JSON string for a child question submission, mapped to the key json.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitChildQuestionFieldData {
    @SerializedName("json")
    var jsonData: String? = null
}
