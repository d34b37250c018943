/*
 * Holds one item request record as Gson reads it from JSON, each property starting null and
 * staying null when its key is missing. childID is the only Int, and a non-numeric value there
 * makes Gson throw a JsonSyntaxException.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ItemRequestMobileFieldData {
    // requestDate
    @SerializedName("requestDate")
    var requestDate: String? = null

    // receivedDate
    @SerializedName("receivedDate")
    var receivedDate: String? = null

    // comments
    @SerializedName("comments")
    var comments: String? = null

    /**
     * Kept as the raw string sent, and nothing here converts it.
     */
    @SerializedName("itemReceived")
    var itemReceived: String? = null

    @SerializedName("itemRequested")
    var itemRequested: String? = null

    @SerializedName("itemRequestComments")
    var itemRequestComments: String? = null

    /**
     * Like the other String fields, this ID is never parsed as a number.
     */
    @SerializedName("childItemRequestID")
    var childItemRequestID: String? = null

    // childId
    @SerializedName("child::childID")
    var childID: Int? = null

    /**
     * Keys with "::" must match the JSON name exactly, so renaming the property leaves the mapping
     * unchanged.
     */
    @SerializedName("mobileAppUserAccount::accountName")
    var accountName: String? = null

    // childName
    @SerializedName("child::childNameFirstLast")
    var childNameFirstLast: String? = null

    // createTS
    @SerializedName("createTS")
    var createTS: String? = null
}
