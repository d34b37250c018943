/*
 * Incident list criterion. For example, setting only childId = 42 still sends signedBySupervisor =
 * 1, its default.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IncidentListRequestData {
    @SerializedName("Child::ChildId")
    var childId: Int? = null
    @SerializedName("signedBySupervisor")
    var signedBySupervisor: Int? = 1
}
