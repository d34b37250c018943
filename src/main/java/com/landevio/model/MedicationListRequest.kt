/*
 * Builds a medication list request body whose "query" array holds one object per
 * MedicationListData entry.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MedicationListRequest {
    // queryArray
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<MedicationListData>? = ArrayList()
}
