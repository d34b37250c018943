/*
 * Wraps one special interest record's fieldData object as Gson reads it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MySpecialInterestData {
    @SerializedName("fieldData")
    var fieldData: MySpecialInterestFieldData? = null
}
