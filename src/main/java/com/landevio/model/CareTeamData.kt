/*
 * Pairs each care-team record's field values with its portal rows. Gson fills both, and each stays
 * null when its key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CareTeamData {
    @SerializedName("fieldData")
    var fieldData: CareTeamFieldData? = null

    @SerializedName("portalData")
    var portalData: CareTeamPortalData? = null
}
