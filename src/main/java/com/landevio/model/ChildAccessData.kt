/*
 * One child-access record from Gson. It holds the record's field values together with its modId
 * and recordId strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildAccessData {

    @SerializedName("fieldData")
    var fieldData: ChildAccessFieldData? = null

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("recordId")
    var recordId: String? = null
}
