/*
 * One query criterion that selects an incident by its childIncidentID.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentDetailsRequestData {
    @SerializedName("childIncidentID")
    var childIncidentID: String? = null
}
