/*
 * Response envelope that pairs an optional OtherSectionImagesResponses payload under response with
 * a messages list, which stays empty when that key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class OtherSectionImagesResponse {

    @SerializedName("response")
    var response: OtherSectionImagesResponses? = null

    @SerializedName("messages")
    var messages = ArrayList<MessageResponse>()

}
