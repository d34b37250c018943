/*
 * Turns Retrofit outcomes for ISPChildPlanDetailsResponse into ApiCallBack calls. The response
 * body goes to onSuccess, while transport errors and error statuses go to onError as a string.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ISPChildPlanDetailsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChildPlanApiModelGetISPApprovalChildPlanDetailsApiClosure internal constructor(private val callBack:ApiCallBack<ISPChildPlanDetailsResponse>,private val context:Context) : Callback<ISPChildPlanDetailsResponse> {
    override fun onFailure(call: Call<ISPChildPlanDetailsResponse>?, t: Throwable?) {
        try {
            // Only a cause that really is an ErrnoException reaches errno; any other throwable
            // makes the cast throw, and the catch falls back to the timeout message.
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<ISPChildPlanDetailsResponse>?, response: Response<ISPChildPlanDetailsResponse>) {
        // Retrofit marks codes 200 through 299 as successful, so a 404, for instance, takes the
        // else branch.
        if (response.isSuccessful)
        {
            callBack.onSuccess(response.body()!!)
        }
        else
        {
            try {
                callBack.onError(ApiError.parseError(response.errorBody()))
            } catch (e: Exception) {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        }
    }
}
