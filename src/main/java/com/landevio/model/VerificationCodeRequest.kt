/*
 * Request body that sends a verification code, an email and a token, each under the JSON key that
 * matches its property name.
 */
package com.landevio.model

import com.google.gson.annotations.SerializedName

class VerificationCodeRequest {
    @SerializedName("verificationCode")

    var verificationCode: String? = null

    @SerializedName("email")

    var email: String? = null

    @SerializedName("token")

    var token: String? = null

}
