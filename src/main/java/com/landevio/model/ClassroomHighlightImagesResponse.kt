/*
 * Outer reply: response holds the data wrapper, and messages defaults to an empty list when its
 * key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ClassroomHighlightImagesResponse {
    @SerializedName("response")
    var response: ClassroomHighlightImagesResponses? = null

    @SerializedName("messages")
    var messages: ArrayList<MessageResponse> = ArrayList()
}
