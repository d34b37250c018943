/*
 * Wraps one meal record's fieldData object as Gson reads it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyMealData {
    @SerializedName("fieldData")
    var fieldData: MyMealFieldData? = null
}
