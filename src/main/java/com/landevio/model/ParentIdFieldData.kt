/*
 * Field data that holds the parentID string read from a ParentIdResponseData record.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentIdFieldData {

    @SerializedName("parentID")
    var parentID: String? = null
}
