/*
 * One campus record wrapping its fieldData; the class is marked Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CampusMobileData : Serializable {
    @SerializedName("fieldData")
    var fieldData: CampusMobileFieldData? = null
}
