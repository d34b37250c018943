/*
 * Holds one record read by Gson, which fills each nullable String property from the JSON key in
 * its annotation; it implements Serializable so the object can be written with Java serialization.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemDetailsFieldData : Serializable {
    @SerializedName("childItemRequestID")
    var childItemRequestID: String? = null
    /**
     * Keys containing "::" cannot match a Kotlin property name, so they only reach the flatter
     * names here through these annotations.
     */
    @SerializedName("child::childID")
    var childID: String? = null
    @SerializedName("itemRequested")
    var itemRequested: String? = null
    @SerializedName("itemReceived")
    var itemReceived: String? = null
    @SerializedName("comments")
    var comments: String? = null
    @SerializedName("itemRequestComments")
    var itemRequestComments: String? = null
    /**
     * Dates and timestamps stay as unparsed strings, and any key absent from the JSON leaves its
     * property null.
     */
    @SerializedName("requestDate")
    var requestDate: String? = null
    @SerializedName("receivedDate")
    var receivedDate: String? = null
    @SerializedName("createTS")
    var createTS: String? = null
    @SerializedName("child::childNameFirstLast")
    var childNameFirstLast: String? = null
    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null
}
