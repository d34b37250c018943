/*
 * One query entry selecting authorization details by childAuthorizationID; default Gson omits it
 * when null.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationDetailsRequestData {
    @SerializedName("childAuthorizationID")
    var childAuthorizationID: String? = null
}
