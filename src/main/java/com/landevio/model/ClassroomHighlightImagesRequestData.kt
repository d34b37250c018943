/*
 * Carries one id, which Gson serializes under the key id.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ClassroomHighlightImagesRequestData {
    @SerializedName("id")
    var id: String? = null
}
