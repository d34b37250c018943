/*
 * Carries a child id, start and end dates, a reason and a token as one absence report body; the
 * dates travel as plain strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ReportAbsenteeismSubmitRequest {
    @SerializedName("childID")
    var childID: Int? = null
    @SerializedName("startDate")
    var startDate: String? = null
    @SerializedName("endDate")
    var endDate: String? = null
    @SerializedName("reason")
    var reason: String? = null
    @SerializedName("token")
    var token: String? = null
}
