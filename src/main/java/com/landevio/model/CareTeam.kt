/*
 * Gson model for the care-team payload's "data" array, which starts as an empty list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CareTeam {

    @SerializedName("data")
    var data: ArrayList<CareTeamData>? = ArrayList()
}
