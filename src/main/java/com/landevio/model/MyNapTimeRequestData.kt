/*
 * Carries a child id and a sleep date for a nap request body.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyNapTimeRequestData {
    @SerializedName("childId")
    var childId: Int? = null
    @SerializedName("sleepDate")
    var sleepDate: String? = null
}
