/*
 * Nullable fields parsed from one found record's fieldData: token, detail, result code and its
 * description, and script name.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class FieldData {
    @SerializedName("token")
    var token: String? = null
    @SerializedName("detail")
    var detail: String? = null
    @SerializedName("resultCode")
    var resultCode: Int? = null
    @SerializedName("resultDescription")
    var resultDescription: String? = null
    @SerializedName("scriptName")
    var scriptName: String? = null
}
