/*
 * Passes the result of a child-list request to an ApiCallBack. A 2xx status yields the
 * GetChildListResponse body. A transport failure or an HTTP error yields one string: an errno
 * code, parsed error text, or the timeout message as the last resort.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.GetChildListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context is used only to read the str_server_timeout resource for the fallback messages.
 */
class LoginApiModelGetChildListApiClosure(val callBack: ApiCallBack<GetChildListResponse>, val context: Context) : Callback<GetChildListResponse> {
    override fun onFailure(call: Call<GetChildListResponse>, t: Throwable?) {
        try {
            // Any cause other than an ErrnoException ends in the timeout message below
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<GetChildListResponse>, response: Response<GetChildListResponse>) {
        if (response.isSuccessful) {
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
