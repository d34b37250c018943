/*
 * Gson fills these nullable properties from the JSON keys named in @SerializedName; a key absent
 * from the JSON leaves its property null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MessageHistoryFieldData : Serializable {
    @SerializedName("accountName")
    var accountName: String? = null

    @SerializedName("childID")
    var childID: Int? = null

    /**
     * Kept as the raw string from JSON; nothing here parses it.
     */
    @SerializedName("createTS")
    var createTS: String? = null

    @SerializedName("messageText")
    var messageText: String? = null

    @SerializedName("mobileMessageID")
    var mobileMessageID: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("sourceName")
    var sourceName: String? = null
}
