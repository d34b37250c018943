/*
 * Request body that sends a list of month and year filters under the key query.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MonthlyHighlightDescriptionRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<MonthlyHighlightDescriptionRequestData>? =  ArrayList()
}
