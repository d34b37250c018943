/*
 * One detailed illness record, holding its flat fields and its related lists; either is null if
 * absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class IllnessDetailsData {
    @SerializedName("fieldData")
    var fieldData: IllnessDetailsFieldData? = null
    @SerializedName("portalData")
    var portalData: IllnessDetailsPortalData? = null
}
