/*
 * Database, layout and table names plus totalRecordCount, foundCount and returnedCount. Each field
 * stays null when its key is missing from the JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class DataInfoResponse {
    @SerializedName("database")
    var database: String? = null
    @SerializedName("layout")
    var layout: String? = null
    @SerializedName("table")
    var table: String? = null
    @SerializedName("totalRecordCount")
    var totalRecordCount: Int? = null
    @SerializedName("foundCount")
    var foundCount: Int? = null
    @SerializedName("returnedCount")
    var returnedCount: Int? = null
}
