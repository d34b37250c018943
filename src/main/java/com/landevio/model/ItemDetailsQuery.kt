/*
 * Query criterion that selects one item request by childItemRequestID.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ItemDetailsQuery{
    @SerializedName("childItemRequestID")
    var childItemRequestID: String? = null
}
