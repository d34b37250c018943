/*
 * Query entry naming a target table and a row ID, both kept as strings, for the pending-update
 * request.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationPendingUpdateData {
    @SerializedName("targetTableID")
    var targetTableID: String ? = null
    @SerializedName("targetTableName")
    var targetTableName: String ? = null
}
