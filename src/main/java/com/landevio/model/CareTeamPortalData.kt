/*
 * Serializable holder for a record's staff shift assignments. The list stays empty until Gson
 * replaces it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CareTeamPortalData :
    Serializable {

    @SerializedName("staffShiftAssignment")
    var staffShiftAssignment: ArrayList<StaffShiftAssignment>? = ArrayList()
}
