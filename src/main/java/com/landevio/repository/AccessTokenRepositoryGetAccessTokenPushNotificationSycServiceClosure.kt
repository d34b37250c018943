/*
 * Processes the reply to a token request and, on success, writes the Bearer-prefixed token with
 * setPrefAccessTokenPushNotification before calling onSuccess. Success needs a 2xx status, a
 * non-null response object and code 0 on the first message. A failed message code and a missing
 * response object both yield the timeout string. A non-2xx status yields ApiError.parseError of
 * the error body.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.networking.ApiError
import com.landevio.util.SharePreferenceUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccessTokenRepositoryGetAccessTokenPushNotificationSycServiceClosure(private val callBack: ApiCallBack<AccessTokenResponse>,
                                                       private val context: Context
) : Callback<AccessTokenResponse> {
    override fun onFailure(call: Call<AccessTokenResponse>?, t: Throwable?) {
        // Reports the errno of the underlying network error, or a timeout message otherwise
        try {
            // An errno of 5 is sent as the text "5"; a null t or any other cause type makes the
            // cast throw into the catch.
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: java.lang.Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<AccessTokenResponse>?, response: Response<AccessTokenResponse>) {
        if (response.isSuccessful) {
            if (response.body()!!.response != null) {
                if (response.body()!!.messages!![0].code == 0) {
                    // The token is written before onSuccess, so the stored value is already
                    // current when the callback runs.
                    SharePreferenceUtil.setPrefAccessTokenPushNotification(context, "Bearer " + response.body()!!.response?.token)
                    callBack.onSuccess(response.body()!!)
                } else {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            } else {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        } else {
            try {
                callBack.onError(ApiError.parseError(response.errorBody()))
            } catch (e: java.lang.Exception) {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        }
    }
}
