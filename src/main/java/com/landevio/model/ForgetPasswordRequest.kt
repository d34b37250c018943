/*
 * Carries an email and a token that LoginApiModel.forgotPassword sends as JSON.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class ForgetPasswordRequest {
    @SerializedName("email")
    var email: String? = null
    @SerializedName("token")
    var token: String? = null
}
