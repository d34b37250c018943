/*
 * Wraps one programming record's fieldData object as Gson reads it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyProgrammingData {
    @SerializedName("fieldData")
    var fieldData: MyProgrammingFieldData? = null
}
