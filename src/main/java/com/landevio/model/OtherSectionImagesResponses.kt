/*
 * Holds the data array of OtherSectionImagesData entries found inside an
 * OtherSectionImagesResponse, empty when the key is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class OtherSectionImagesResponses {

    @SerializedName("data")
    var data = ArrayList<OtherSectionImagesData>()
}
