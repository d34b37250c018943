/*
 * Sends a target table name and target table ID, both strings, as one entry in a pending update
 * query.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationPendingUpdateData {
    // targetTableName
    @SerializedName("targetTableName")
    var targetTableName: String? = null

    // targetTableID
    @SerializedName("targetTableID")
    var targetTableID: String? = null
}
