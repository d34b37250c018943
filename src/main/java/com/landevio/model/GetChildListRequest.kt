/*
 * Child list request; AccountNameData entries are written under the JSON key query.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetChildListRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<AccountNameData>? = ArrayList()
}
