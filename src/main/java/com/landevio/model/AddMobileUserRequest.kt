/*
 * Gson-mapped fields accountName, pwd, email and token for adding a mobile user; by default, Gson
 * leaves null fields out.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AddMobileUserRequest {
    @SerializedName("accountName")
    var accountName: String? = null
    @SerializedName("pwd")
    var pwd: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("token")
    var token: String? = null
}
