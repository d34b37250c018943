/*
 * Inner wrapper whose data array holds the image records, empty if missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ClassroomHighlightImagesResponses {
    @SerializedName("data")
    var data: ArrayList<ClassroomHighlightImagesData> = ArrayList()
}
