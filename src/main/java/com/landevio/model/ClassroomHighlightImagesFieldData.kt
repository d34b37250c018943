/*
 * Pairs ids with an imageBase64 string, both mapped by Gson from JSON keys of the same names.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ClassroomHighlightImagesFieldData {
    @SerializedName("ids")
    var ids: String? = null
    @SerializedName("imageBase64")
    var imageBase64: String? = null
}
