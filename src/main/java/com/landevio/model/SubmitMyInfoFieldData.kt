/*
 * Personal info submission fields: jsonData under the key json, plus a data queue ID.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class SubmitMyInfoFieldData {
    @SerializedName("json")
    var jsonData: String? = null

    @SerializedName("dataQueueID")
    var dataQueueID: String? = null
}
