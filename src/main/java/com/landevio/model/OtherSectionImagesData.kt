/*
 * Wraps one record whose fieldData Gson reads as a SectionImagesData object.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class OtherSectionImagesData {
    @SerializedName("fieldData")
    var fieldData: SectionImagesData? = null
}
