/*
 * Gson request body whose list of MyInfoDataRequest entries is sent under the key "query".
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyInfoRequest {
    @Expose
    @SerializedName("query")
    var queryArray = ArrayList<MyInfoDataRequest>()
}
