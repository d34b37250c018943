/*
 * Query entry that carries one parentID and is sent inside a ParentNameRequest query array.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentNameDataRequest {
    @SerializedName("parentID")
    var parentID: String? = null
}
