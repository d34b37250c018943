/*
 * Carries the child id and effective date for a meal request body.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyMealRequestData {
    @SerializedName("childId")
    var childId: Int? = null
    @SerializedName("effectiveDate")
    var effectiveDate: String? = null
}
