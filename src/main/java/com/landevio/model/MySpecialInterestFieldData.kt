/*
 * Holds the comments string of one special interest record.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MySpecialInterestFieldData {
    @SerializedName("comments")
    var comments: String? = null
}
