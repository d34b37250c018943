/*
 * Passes the result of a sign-in request to an ApiCallBack as either the AccessTokenResponse body
 * or an error string. Transport failures map to an errno code where the cause allows it. HTTP
 * errors map to ApiError.parseError text, and both fall back to the timeout message.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginApiModelGetSignInApiClosure(val callBack: ApiCallBack<AccessTokenResponse>, val context: Context) : Callback<AccessTokenResponse> {
    override fun onFailure(call: Call<AccessTokenResponse>, t: Throwable?) {
        try {
            // Any cause other than an ErrnoException ends in the timeout message below
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<AccessTokenResponse>, response: Response<AccessTokenResponse>) {
        if (response.isSuccessful) {
            // The body goes to the caller as it is, and nothing here stores any token from it.
            callBack.onSuccess(response.body()!!)
        } else {
            try {
                callBack.onError(ApiError.parseError(response.errorBody()))
            } catch (e: Exception) {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }

        }
    }
}
