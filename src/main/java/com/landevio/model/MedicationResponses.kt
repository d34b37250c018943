/*
 * Holds the medication records and their data info, mapped by Gson from JSON keys.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MedicationResponses {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null

    /**
     * Starts empty, so an absent data key leaves an empty list rather than null.
     */
    @SerializedName("data")
    var data: ArrayList<MedicationData>? = ArrayList()
}
