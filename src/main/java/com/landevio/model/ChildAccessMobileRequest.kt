/*
 * Request body whose "query" array holds account-name criteria, serialized as in the sample above.
 */
package com.landevio.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
"query": [
{
    "mobileAppUserAccount::accountName": "<accountName>"
}
]*/
class ChildAccessMobileRequest {
    @Expose
    @SerializedName("query")
    var queryArray: ArrayList<ChildAccessMobileData>? = ArrayList()
}
