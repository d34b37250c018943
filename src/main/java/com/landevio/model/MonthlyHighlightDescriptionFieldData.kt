/*
 * Field values of a monthly highlight record. The month and year numbers arrive as strings, not
 * integers.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MonthlyHighlightDescriptionFieldData {
    @SerializedName("monthName")
    var monthName: String? = null

    @SerializedName("monthNum")
    var monthNum: String? = null

    @SerializedName("newsletterComplete")
    var newsletterComplete: String? = null

    @SerializedName("yearNum")
    var yearNum: String? = null
}
