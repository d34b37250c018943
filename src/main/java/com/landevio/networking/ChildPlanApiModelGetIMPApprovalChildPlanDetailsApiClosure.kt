/*
 * Adapts a Retrofit callback for IMPChildPlanDetailsResponse to ApiCallBack. A 2xx reply hands its
 * body to onSuccess, and every other outcome becomes one error string for onError.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.IMPChildPlanDetailsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChildPlanApiModelGetIMPApprovalChildPlanDetailsApiClosure internal constructor(
    private val callBack: ApiCallBack<IMPChildPlanDetailsResponse>, private val context: Context
) : Callback<IMPChildPlanDetailsResponse>{
    override fun onFailure(call: Call<IMPChildPlanDetailsResponse>?, t: Throwable?)
    {
        try {
            // The cast throws when the cause is null or is not an ErrnoException, so only errno
            // failures report their numeric code. All other failures fall to the catch, which
            // sends the server timeout text.
            callBack.onError((t?.cause as ErrnoException).errno.toString())
        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<IMPChildPlanDetailsResponse>?, response: Response<IMPChildPlanDetailsResponse>)
    {
        // isSuccessful holds for HTTP codes 200 to 299.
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
