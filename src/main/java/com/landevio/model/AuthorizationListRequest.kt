/*
 * Request body listing AuthorizationListData filters under "query"; @Expose marks the field for
 * Gson's expose-only mode.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthorizationListRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<AuthorizationListData> = arrayListOf()
}
