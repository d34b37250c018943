/*
 * Serializable reference to a record by modId and recordId. It also has an unannotated isLongPress
 * flag that defaults to false.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Child : Serializable {

    @SerializedName("modId")
    var modId: String? = null

    @SerializedName("recordId")
    var recordId: String? = null

    var isLongPress: Boolean? = false
}
