/*
 * Response body for the incident list: dataInfo plus IncidentData rows, which start as an empty
 * list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentResponses{
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<IncidentData>? = ArrayList()
}
