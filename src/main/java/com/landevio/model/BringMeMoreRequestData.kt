/*
 * Query entry filtering by child ID, sent as a number, together with a request date string.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class BringMeMoreRequestData {
    @SerializedName("child::childId")
    var childId: Int? = null
    @SerializedName("requestDate")
    var requestDate: String? = null
}
