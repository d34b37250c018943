/*
 * The request body that Gson writes as a "query" array of ChildInfoRequestData criteria.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChildInfoRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<ChildInfoRequestData> = arrayListOf()
}
