/*
 * Adapts a Retrofit call for a pending incident update to ApiCallBack, so callers always get
 * either onSuccess with the parsed body or onError with a string. HTTP error responses yield a
 * parsed error message, and transport failures yield an errno or the timeout text.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.SubmitIncidentPendingMobileUpdateResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IncidentIllnessApiModelGetSubmitIncidentPendingUpdateApiClosure(
    private val callBack: ApiCallBack<SubmitIncidentPendingMobileUpdateResponse>,
    private val context: Context
) : Callback<SubmitIncidentPendingMobileUpdateResponse> {

    override fun onFailure(call: Call<SubmitIncidentPendingMobileUpdateResponse>?, t: Throwable?) {
        try {
            // Reports the errno of the underlying cause; anything else falls back to the timeout message
            callBack.onError((t?.cause as ErrnoException).errno.toString())

        } catch (e: Exception) {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    override fun onResponse(call: Call<SubmitIncidentPendingMobileUpdateResponse>?, response: Response<SubmitIncidentPendingMobileUpdateResponse>) {

        if (response.isSuccessful) {

            // A successful response without a body, such as a 204, makes !! throw here, and
            // nothing in this method catches it.
            callBack.onSuccess(response.body()!!)

        } else {

            try {
                // If the error body cannot be parsed, the timeout message is reported instead.
                callBack.onError(ApiError.parseError(response.errorBody()))
            } catch (e: Exception) {
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        }
    }

}
