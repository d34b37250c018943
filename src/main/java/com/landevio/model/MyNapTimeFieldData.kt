/*
 * Holds one nap's sleep and wake timestamps, its duration and comments, all as unparsed strings
 * from the JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyNapTimeFieldData {
    @SerializedName("sleepTimestamp")
    var sleepTimestamp: String? = null
    @SerializedName("wakeTimestamp")
    var wakeTimestamp: String? = null
    @SerializedName("sleepDuration")
    var sleepDuration: String? = null
    @SerializedName("comments")
    var comments: String? = null
}
