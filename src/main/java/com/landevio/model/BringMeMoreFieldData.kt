/*
 * Field values of one record: the requested item, comments on that request and a separate comments
 * field, all nullable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class BringMeMoreFieldData {
    @SerializedName("itemRequestComments")
    var itemRequestComments: String? = null
    @SerializedName("itemRequested")
    var itemRequested: String? = null
    @SerializedName("comments")
    var comments: String? = null
}
