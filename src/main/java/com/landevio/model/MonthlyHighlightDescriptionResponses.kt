/*
 * Holds the monthly highlight records returned under the data key.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class MonthlyHighlightDescriptionResponses {
    @SerializedName("data")
    var data: ArrayList<MonthlyHighlightDescriptionData>? =  ArrayList()
}
