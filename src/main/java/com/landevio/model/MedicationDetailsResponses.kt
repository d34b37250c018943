/*
 * Holds the inner part of a details reply, with "dataInfo" and a "data" list of
 * MedicationDetailsData.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationDetailsResponses {

    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null

    /**
     * Empty until parsed; it becomes null only if the JSON sends null.
     */
    @SerializedName("data")
    var data: ArrayList<MedicationDetailsData>? = ArrayList()
}
