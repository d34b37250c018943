/*
 * Query entry that pairs a token with a Scriptname preset to a fixed string, sent unchanged unless
 * reassigned.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ReportAbsenteeismSubmitResultData {

    @SerializedName("token")
    var token: String? = null

    /**
     * The JSON key here is Scriptname with a capital S, which differs from the scriptName key in
     * QueryData.
     */
    @SerializedName("Scriptname")
    var Scriptname = "ScheduleChildForAbsence~childID-startDate-endDate-reason-token~"
}
