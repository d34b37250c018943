/*
 * Holds the child and childParent lists; an absent key leaves each one empty.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MyInfoPortalData {
    @SerializedName("child")
    var child: ArrayList<ChildInfoData>? = ArrayList()
    @SerializedName("childParent")
    var childParent: ArrayList<ChildParentData>? = ArrayList()
}
