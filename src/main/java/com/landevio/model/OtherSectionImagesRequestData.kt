/*
 * Carries a single string id for an image section request.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class OtherSectionImagesRequestData {
    @SerializedName("id")
    var id: String? = null
}
