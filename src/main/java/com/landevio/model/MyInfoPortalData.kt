/*
 * Groups the child and child-parent lists from JSON; both start as empty lists rather than null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyInfoPortalData : Serializable {
    @SerializedName("child")
    var child: ArrayList<ChildInfoData>? = ArrayList()
    @SerializedName("childParent")
    var childParent: ArrayList<ChildParentData>? = ArrayList()
}
