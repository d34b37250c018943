/*
 * Response body that holds only the data rows, without dataInfo.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ItemDetailsResponses{
    @SerializedName("data")
    var data: ArrayList<ItemDetailsData>? = ArrayList()
}
