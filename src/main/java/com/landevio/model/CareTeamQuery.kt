/*
 * Builds one query entry for a care-team request. Each criterion defaults to the non-null "*", so
 * Gson's default null-skipping writes it under its annotated key.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CareTeamQuery {
    @SerializedName("indicator")
    var indicator: String? = "*"

    @SerializedName("staffShiftAssignment::roomID")
    var roomID: String? = "*"

    @SerializedName("staffShiftAssignment::shiftDate")
    var shiftDate: String? = "*"

    @SerializedName("jobTitle::jobTitle")
    var jobTitle: String? = "*"
}
