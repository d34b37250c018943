/*
 * One record of the child-list reply: fieldData holds its values, and modId and recordId are kept
 * as strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildListData {
    @SerializedName("fieldData")
    var fieldData: ChildListFieldData? = null
    @SerializedName("modId")
    var modId: String? = null
    @SerializedName("recordId")
    var recordId: String? = null
}
