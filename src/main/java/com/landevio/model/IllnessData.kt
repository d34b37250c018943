/*
 * One entry of the illness list, holding its summary fields and the record id sent beside them.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessData {
    @SerializedName("fieldData")
    var fieldData: IllnessFieldData? = null
    @SerializedName("recordId")
    var recordId : String? = null
}
