/*
 * Gson fills a child's identifying fields from child:: keys, plus the unprefixed modId and
 * recordId keys. Every field is a nullable string, so missing keys stay null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildInfoData : Serializable {
    @SerializedName("child::childNameFirstLast")
    var childNameFirstLast: String? = null

    @SerializedName("child::campusID")
    var campusID: String? = null

    @SerializedName("child::primaryParentID")
    var primaryParentID: String? = null

    @SerializedName("child::childID")
    var childID: String? = null

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("recordId")
    var recordId: String? = null
}
