/*
 * Wraps one picture record's fieldData object as Gson reads it.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyPictureData {
    @SerializedName("fieldData")
    var fieldData: MyPictureFieldData? = null
}
