/*
 * Gson model carrying the allowMobileParentUpdate setting as raw text, left null when absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CampusMobileFieldData : Serializable {

    @SerializedName("allowMobileParentUpdate")
    var allowMobileParentUpdate: String? = null

}
