/*
 * One returned record whose fieldData object carries the parentID, or null when absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentIdResponseData {

    @SerializedName("fieldData")
    var fieldData: ParentIdFieldData? = null
}
