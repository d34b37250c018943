/*
 * Request body whose query array lists targetTableName and targetTableID criteria.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IncidentPendingUpdateRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<IncidentPendingUpdateData>? = ArrayList()
}
