/*
 * Fields of one screening question as Gson reads them; showFreeTextOnYes, showFreeTextOnNo and
 * sort arrive as strings, so any flag test or numeric ordering needs parsing by the caller.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildQuestionListFieldData {
    @SerializedName("childHealthScreeningInventoryID")
    var inventoryID: String? = null

    @SerializedName("question")
    var question: String? = null

    @SerializedName("showFreeTextOnYes")
    var showFreeTextOnYes: String? = null

    @SerializedName("showFreeTextOnNo")
    var showFreeTextOnNo: String? = null

    @SerializedName("sort")
    var sort: String? = null
}
