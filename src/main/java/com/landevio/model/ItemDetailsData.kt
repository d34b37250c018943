/*
 * Wraps the field values of one item request record and implements Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemDetailsData: Serializable {
    @SerializedName("fieldData")
    var fieldData: ItemDetailsFieldData? = null
}
