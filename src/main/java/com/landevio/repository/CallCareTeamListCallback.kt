/*
 * Forwards the result of the care-team list request to an ApiCallBack. Any 2xx reply passes its
 * body to onSuccess unchecked, and a non-2xx reply passes ApiError.parseError of the error body to
 * onError. Transport failures pass an errno or the timeout string.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.CareTeamResponse
import com.landevio.networking.ApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallCareTeamListCallback(private val callBack: ApiCallBack<CareTeamResponse>,
                               private val context: Context
) : Callback<CareTeamResponse> {

    override fun onFailure(call: Call<CareTeamResponse>?, t: Throwable?) {
        // Reports the errno of the underlying network error, or a timeout message otherwise
        try {
            // Falls back to the timeout string when t is null or its cause is not an
            // ErrnoException.
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<CareTeamResponse>?, response: Response<CareTeamResponse>) {

        if (response.isSuccessful) {
            // Unlike the token callbacks, no response object or message code is checked here.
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
