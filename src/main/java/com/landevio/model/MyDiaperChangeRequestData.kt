/*
 * Diaper change filter whose childId is sent under the key child::childId.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyDiaperChangeRequestData {
    @SerializedName("child::childId")
    var childId: Int? = null

    @SerializedName("dateChanged")
    var dateChanged: String? = null
}
