/*
 * Query entry that carries one accountName and is sent inside a ParentIdRequest query array.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentIdData {
    @SerializedName("accountName")
    var accountName: String? = null
}
