/*
 * Holds only the firstName key of a parent record.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ParentNameFieldData {
    @SerializedName("firstName")
    var firstName: String? = null
}
