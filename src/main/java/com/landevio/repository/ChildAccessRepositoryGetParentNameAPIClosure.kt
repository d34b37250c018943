/*
 * Adapts a Retrofit callback for the parent-name request to ApiCallBack<ParentNameResponse>. A 2xx
 * response hands its body to onSuccess. A transport failure reports the errno of an ErrnoException
 * cause. Any other case reports the server-timeout string.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ParentNameResponse
import com.landevio.networking.ApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChildAccessRepositoryGetParentNameAPIClosure(
        private val callBack: ApiCallBack<ParentNameResponse>,
        val context: Context,
) : Callback<ParentNameResponse?> {

    override fun onFailure(call: Call<ParentNameResponse?>, t: Throwable?) {
        try {
            // A missing or non-errno cause makes this cast throw, so the catch below takes over.
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<ParentNameResponse?>, response: Response<ParentNameResponse?>) {
        if (response.isSuccessful) {
            return callBack.onSuccess(response.body()!!)
        } else {
            try {
                // The parsed error body is reported; a parse failure falls back to the timeout
                // string.
                callBack.onError(ApiError.parseError(response.errorBody()))
            } catch (e: Exception) {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        }
    }
}
