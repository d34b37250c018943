/*
 * One returned record: the question fields sit inside fieldData, and modId and recordId sit beside
 * it at the top level.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildQuestionListData {
    @SerializedName("fieldData")
    var fieldData: ChildQuestionListFieldData? = null

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("recordId")
    var recordId: String? = null
}
