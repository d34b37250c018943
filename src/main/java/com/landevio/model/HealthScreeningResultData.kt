/*
 * Holds a user name and a Boolean result that Gson reads from JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class HealthScreeningResultData {
    @SerializedName("userName")
    var userName: String? = null
    @SerializedName("result")
    var result: Boolean? = null
}
