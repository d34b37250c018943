/*
 * Request body whose "query" array holds CareTeamQuery entries.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
{"query":[{"staffShiftAssignment::roomID":1,"staffShiftAssignment::shiftDate":"*"}]}
*/
class CareTeamRequest {

    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<CareTeamQuery>? = ArrayList()
}
