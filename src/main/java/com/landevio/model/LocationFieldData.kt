/*
 * Receives a location's campus ID, name and API URL from JSON, each left null when its key is
 * absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class LocationFieldData {
    @SerializedName("campusID")
    var campusID: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("mobileAppAPIURL")
    var mobileAppAPIURL: String? = null
}
