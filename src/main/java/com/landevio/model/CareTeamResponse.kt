/*
 * Gson envelope that pairs the care-team response body with the server's message list.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CareTeamResponse {

    @SerializedName("response")
    var response: CareTeam? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse>? = ArrayList()
}
