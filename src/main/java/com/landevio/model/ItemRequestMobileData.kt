/*
 * Wraps an ItemRequestMobileFieldData object under the fieldData key.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ItemRequestMobileData{
    @SerializedName("fieldData")
    var fieldData: ItemRequestMobileFieldData? = null
}
