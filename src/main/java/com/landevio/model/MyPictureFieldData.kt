/*
 * Holds a picture's imageBaseUrl and childImageContainerID strings as they arrive in JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyPictureFieldData {
    @SerializedName("imageBaseUrl")
    var imageBaseUrl: String? = null
    @SerializedName("childImageContainerID")
    var childImageContainerID: String? = null
}
