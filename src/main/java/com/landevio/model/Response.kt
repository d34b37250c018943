/*
 * Maps a JSON object whose token key is read into a nullable string.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class Response {

    @SerializedName("token")
    var token: String? = null
}
