/*
 * Holds one query filter for a message history request.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MessageHistoryQuery{
    @SerializedName("accountname")
    var accountname: String? = null

    @SerializedName("createTS")
    var createTS: String? = null

    /**
     * Defaults to an empty string, so Gson writes this key even when it is unset. Gson omits the
     * null fields by default.
     */
    @SerializedName("source")
    var source: String? = ""
}
