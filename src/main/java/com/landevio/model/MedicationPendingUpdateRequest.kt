/*
 * Builds a pending update request whose "query" array holds MedicationPendingUpdateData entries;
 * @Expose matters only when Gson requires it.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MedicationPendingUpdateRequest {

    // queryArray
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<MedicationPendingUpdateData>? = ArrayList()
}
