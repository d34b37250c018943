/*
 * Ends a session during sign-in by blanking the stored access token whatever the server answers,
 * then telling the caller through an ApiCallBack of String.
 */
package com.landevio.networking

import android.content.Context
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.CloseSessionResponse
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginApiModelCloseSessionSignInApiClosure(val context: Context, val callBack: ApiCallBack<String>) : Callback<CloseSessionResponse> {
    override fun onFailure(call: Call<CloseSessionResponse>, t: Throwable?) {
        SharePreferenceUtil.setPrefAccessToken(context, "")
        // This path sends a generic error string rather than an errno, although the token has
        // already been cleared.
        callBack.onError(context.getString(R.string.str_something_went_wrong))
    }

    override fun onResponse(call: Call<CloseSessionResponse>, response: Response<CloseSessionResponse>) {
        SharePreferenceUtil.setPrefAccessToken(context, "")
        // Every HTTP status, errors included, is reported as success with an empty string, and the
        // body is never read.
        callBack.onSuccess("")
    }
}
