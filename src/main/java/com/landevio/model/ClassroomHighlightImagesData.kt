/*
 * Wraps one record's fieldData; Java serialization also needs that field's class to be
 * Serializable.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ClassroomHighlightImagesData : Serializable {
    @SerializedName("fieldData")
    var fieldData: ClassroomHighlightImagesFieldData? = null
}
