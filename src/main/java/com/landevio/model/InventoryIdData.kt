/*
 * Carries one childHealthScreeningInventoryID under the shorter property name inventoryId.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class InventoryIdData{
    @SerializedName("childHealthScreeningInventoryID")
    var inventoryId: String? = null
}
