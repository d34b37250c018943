/*
 * Holds one staff member's care-team values as parsed by Gson. The fields without annotations are
 * matched by their own names and can also be set by other code. Each value is nullable, and isPic
 * starts as false.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CareTeamFieldData : Serializable {

    @SerializedName("indicator")
    var indicator: String? = null

    @SerializedName("jobTitle::jobTitle")
    var jobTitle: String? = null

    @SerializedName("staffID")
    var staffID: String? = null

    @SerializedName("staffNameFirstMiddleLast")
    var staffNameFirstMiddleLast: String? = null

    @SerializedName("staff::staffNameFirstMiddleLast")
    var staffName: String? = null

    /**
     * The two photo fields read different keys. Gson fills whichever keys the JSON carries and
     * leaves the others null.
     */
    @SerializedName("staffBioContainer::photoBase64")
    var staffBioContainerPic: String? = null

    @SerializedName("staffContainer::photoBase64")
    var staffContainerPic: String? = null

    var staffPic: String? = null

    var name: String? = null

    var extension: String? = null

    var title: String? = null

    var isPic: Boolean? = false

    @SerializedName("bioText")
    var bioText: String? = null
}
