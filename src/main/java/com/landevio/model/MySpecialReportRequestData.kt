/*
 * Carries a child id and an effective date for a special report request.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MySpecialReportRequestData {
    @SerializedName("childId")
    var childId: Int? = null
    @SerializedName("effectiveDate")
    var effectiveDate: String? = null
}
