/*
 * Campus setting allowMobileParentUpdate, kept as the raw string from JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class CampusMobileFieldData {

    @SerializedName("allowMobileParentUpdate")
    var allowMobileParentUpdate: String? = null

}
