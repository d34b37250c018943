/*
 * One returned record: its fieldData block plus recordId and modId, which Gson keeps as strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class BringMeMoreData {
    @SerializedName("fieldData")
    var fieldData: BringMeMoreFieldData? = null
    @SerializedName("recordId")
    var recordId: String? = null
    @SerializedName("modId")
    var modId: String? = null
}
