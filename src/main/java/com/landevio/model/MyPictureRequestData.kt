/*
 * Carries only the child id for a picture request body.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyPictureRequestData {
    @SerializedName("childId")
    var childId: Int? = null
}
