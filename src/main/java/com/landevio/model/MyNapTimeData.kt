/*
 * Wraps one nap record's fieldData object as Gson reads it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyNapTimeData {
    @SerializedName("fieldData")
    var fieldData: MyNapTimeFieldData? = null
}
