/*
 * Query entry that carries a scriptName and a token, both null until set.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class QueryData {
    @SerializedName("scriptName")
    var scriptName: String? = null

    @SerializedName("token")
    var token: String? = null
}
