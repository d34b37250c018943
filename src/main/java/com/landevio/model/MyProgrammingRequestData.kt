/*
 * Carries childId, effectiveDate and childRoomAtdChildId, the three keys of a programming request
 * body.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyProgrammingRequestData {
    @SerializedName("childId")
    var childId: Int? = null
    @SerializedName("effectiveDate")
    var effectiveDate: String? = null
    @SerializedName("childRoomAtdChildId")
    var childRoomAtdChildId: Int? = null
}
