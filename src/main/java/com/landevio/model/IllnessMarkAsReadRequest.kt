/*
 * Request body for marking an illness record read, wrapping its fields under "fieldData".
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessMarkAsReadRequest {
    @SerializedName("fieldData")
    var fieldData: IllnessMarkAsReadFieldData? = null
}
