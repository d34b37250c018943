/*
 * Query criterion naming a target table and the ID of a row in it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentPendingUpdateData {
    @SerializedName("targetTableName")
    var targetTableName: String? = null
    @SerializedName("targetTableID")
    var targetTableID: String? = null
}
