/*
 * Holds one image as an id string and its Base64 text, both read by Gson.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClassroomHighlightImagesFieldData : Serializable {
    @SerializedName("ids")
    var ids: String? = null
    @SerializedName("imageBase64")
    var imageBase64: String? = null
}
