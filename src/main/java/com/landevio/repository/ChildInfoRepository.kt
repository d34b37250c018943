/*
 * Requests extended info for one child. A Retrofit service is created, and the target URL is
 * formed from the stored base URL and a layout path. The request goes out with the stored access
 * token and a JSON content type. The asynchronous result is turned into ApiCallBack success or
 * error calls.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.ChildInfoRequest
import com.landevio.model.ChildInfoResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.util.SharePreferenceUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChildInfoRepository {

    fun callChildInfoAPI(query: ChildInfoRequest, context: Context, callBack: ApiCallBack<ChildInfoResponse>) {
        val service = RetrofitInstance.getClient().create(RetrofitService::class.java)
        // The layout path is appended with no separator, so the stored base URL must already end
        // with a slash.
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childExtendedWithMobileAppUserAccountMobile/_find"
        // The access token is read with !!, so this throws before any request is sent when no
        // token is stored.
        val input = service.getChildInfo(
            url,
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            query)
        // enqueue returns at once; the result reaches callBack later through the callback below.
        input.enqueue(object : Callback<ChildInfoResponse?> {
            override fun onFailure(call: Call<ChildInfoResponse?>, t: Throwable?) {
                try {
                    // The errno of an ErrnoException cause is reported as text; any other cause
                    // makes the cast throw and reports the timeout string.
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(call: Call<ChildInfoResponse?>, response: Response<ChildInfoResponse?>) {
                if (response.isSuccessful) {
                    return callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        // Non-2xx responses report the parsed error body, or the timeout string if
                        // parsing throws.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }
        })
    }
}
