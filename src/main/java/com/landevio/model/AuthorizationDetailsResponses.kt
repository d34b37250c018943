/*
 * dataInfo holds a DataInfoResponse, and data holds the AuthorizationDetailsData rows, empty when
 * the key is absent.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationDetailsResponses {
    @SerializedName("dataInfo")
    var dataInfo: DataInfoResponse? = null
    @SerializedName("data")
    var data: ArrayList<AuthorizationDetailsData> = arrayListOf()
}
