/*
 * Holds the AuthorizationData rows of a list reply, empty when "data" is missing.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class AuthorizationResponse {
    @SerializedName("data")
    var data: ArrayList<AuthorizationData> = arrayListOf()
}
