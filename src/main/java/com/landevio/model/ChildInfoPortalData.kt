/*
 * Wraps a JSON childParent array as a list for Gson.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChildInfoPortalData : Serializable {
    @SerializedName("childParent")
    var childParent: ArrayList<ChildParent> = arrayListOf()
}
