/*
 * One returned record whose fieldData holds a ParentNameFieldData object, or null when absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentNameResponseData {

    @SerializedName("fieldData")
    var fieldData: ParentNameFieldData? = null
}
