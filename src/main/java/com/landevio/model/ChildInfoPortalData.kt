/*
 * Holds the related childParent rows that Gson reads from a record's portalData.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ChildInfoPortalData {
    @SerializedName("childParent")
    var childParent: ArrayList<ChildParent> = arrayListOf()
}
