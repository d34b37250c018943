/*
 * Response body for incident details: the dataInfo object and the IncidentDetailsData rows.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentDetailsResponses{
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<IncidentDetailsData>? = ArrayList()
}
