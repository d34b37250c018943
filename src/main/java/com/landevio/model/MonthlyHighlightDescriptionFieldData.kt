/*
 * Gson reads these month values from JSON into nullable strings, which stay null when a key is
 * absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MonthlyHighlightDescriptionFieldData : Serializable {
    @SerializedName("monthName")
    var monthName: String? = null

    /**
     * Numbers stay strings here, so callers must convert them before arithmetic.
     */
    @SerializedName("monthNum")
    var monthNum: String? = null

    @SerializedName("newsletterComplete")
    var newsletterComplete: String? = null

    @SerializedName("yearNum")
    var yearNum: String? = null
}
