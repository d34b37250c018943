/*
 * One filter that selects a month and a year, both sent as strings.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MonthlyHighlightDescriptionRequestData {
    @SerializedName("monthNum")
    var monthNum: String? = null

    @SerializedName("yearNum")
    var yearNum: String? = null
}
