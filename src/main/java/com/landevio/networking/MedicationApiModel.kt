/*
 * Sends medication requests to a remote server and reports each outcome through an ApiCallBack.
 * All five methods follow the same path. Each builds a service from the shared
 * RetrofitInstance.client, joins the stored base URL with a fixed layout path, adds the stored
 * access token and a JSON content type, then enqueues the call asynchronously. No result is
 * returned from a method. The callback gets the body on HTTP success, a parsed error body on an
 * HTTP error, an errno string when the failure's cause is an ErrnoException, or the server-timeout
 * string otherwise.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.MedicationInterface
import com.landevio.interfaces.RetrofitService
import com.landevio.model.MedicationDetailsRequest
import com.landevio.model.MedicationDetailsResponse
import com.landevio.model.MedicationListRequest
import com.landevio.model.MedicationPendingUpdateRequest
import com.landevio.model.MedicationPendingUpdateResponse
import com.landevio.model.MedicationResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitMedicationRequest
import com.landevio.model.SubmitMedicationResponse
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no state. Every call reads the base URL and token from SharePreferenceUtil at call time,
 * so changes to the stored values apply from the next request on.
 */
class MedicationApiModel : MedicationInterface {


    /**
     * Queries the childMedAuthorizationBasicMobile layout with the given request body. The method
     * returns at once, and the outcome arrives later through callBack.
     */
    override fun getMedicationListApi(
        callBack: ApiCallBack<MedicationResponse>,
        data: MedicationListRequest,
        context: Context
    ) {

        // A new service proxy is created from the shared client on each call, so nothing is cached
        // between requests.
        val apiService = RetrofitInstance.client.create(RetrofitService::class.java)
        // The path has no leading slash, so the stored base URL must end with one for the two to
        // join correctly. An access token must already be stored, because a null token throws here
        // before the request is queued.
        val call: Call<MedicationResponse> = apiService.getMedicationList(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childMedAuthorizationBasicMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        // enqueue runs the request off the calling thread, and Retrofit invokes exactly one of
        // onResponse or onFailure for it.
        call.enqueue(object : retrofit2.Callback<MedicationResponse> {

            override fun onResponse(
                call: Call<MedicationResponse>?,
                response: Response<MedicationResponse>
            ) {
                // isSuccessful is true only for HTTP codes 200 to 299. Any other code, such as
                // 401, takes the error branch even though the server did answer.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        // If reading or parsing the error body throws, or onError throws, the
                        // catch reports the generic timeout message instead.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // Reached when no HTTP response was obtained at all, for example when the connection
            // could not be made.
            override fun onFailure(call: Call<MedicationResponse>?, t: Throwable?) {
                val error: ErrnoException
                try {
                    // When the cause is an ErrnoException, its numeric errno is reported as text,
                    // so errno 7 becomes "7". A null throwable, a null cause or any other cause
                    // type makes this cast throw, and control passes to the catch below.
                    error = t?.cause as ErrnoException
                    callBack.onError(error.errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

        })
    }

    /**
     * Same request flow as getMedicationListApi, but against
     * childMedAuthorizationExtendedMobile/_find and typed to MedicationDetailsResponse.
     */
    override fun getMedicationDetailsApi(
        callBack: ApiCallBack<MedicationDetailsResponse>,
        data: MedicationDetailsRequest,
        context: Context
    ) {
        val apiService = RetrofitInstance.client.create(RetrofitService::class.java)
        val call: Call<MedicationDetailsResponse> = apiService.getMedicationDetails(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childMedAuthorizationExtendedMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        call.enqueue(object : retrofit2.Callback<MedicationDetailsResponse> {

            override fun onResponse(
                call: Call<MedicationDetailsResponse>?,
                response: Response<MedicationDetailsResponse>
            ) {

                // The success and error handling here repeats getMedicationListApi. Any change to
                // that policy has to be made in all five methods to keep them consistent.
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

            override fun onFailure(call: Call<MedicationDetailsResponse>?, t: Throwable?) {
                val error: ErrnoException
                try {
                    error = t?.cause as ErrnoException
                    callBack.onError(error.errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

        })
    }

    /**
     * Targets the records path of dataQueueMobile instead of a _find query. The HTTP method used
     * is set by the RetrofitService declaration, not here.
     */
    override fun getMedicationSubmissionApi(
        callBack: ApiCallBack<SubmitMedicationResponse>,
        data: SubmitMedicationRequest,
        context: Context
    ) {

        val apiService = RetrofitInstance.client.create(RetrofitService::class.java)
        val call: Call<SubmitMedicationResponse> = apiService.getMedicationSubmission(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/dataQueueMobile/records",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        )
        call.enqueue(object : retrofit2.Callback<SubmitMedicationResponse> {

            override fun onResponse(
                call: Call<SubmitMedicationResponse>?,
                response: Response<SubmitMedicationResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        // The timeout string is the single fallback for every unparseable HTTP
                        // error, so callers cannot tell it apart from a real timeout.
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }

                }
            }

            override fun onFailure(call: Call<SubmitMedicationResponse>?, t: Throwable?) {
                val error: ErrnoException
                try {
                    error = t?.cause as ErrnoException
                    callBack.onError(error.errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

        })
    }

    /**
     * Searches pendingMobileUpdateMobile with _find. The next method writes to the records path of
     * the same layout.
     */
    override fun getMedicationPendingUpdateApi(
        callBack: ApiCallBack<MedicationPendingUpdateResponse>,
        data: MedicationPendingUpdateRequest,
        context: Context
    ) {

        val apiService = RetrofitInstance.client.create(RetrofitService::class.java)
        val call: Call<MedicationPendingUpdateResponse> =
            apiService.getMedicationPendingUpdate(
                SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/pendingMobileUpdateMobile/_find",
                SharePreferenceUtil.getPrefAccessToken(context)!!,
                "application/json",
                data
            )
        call.enqueue(object : retrofit2.Callback<MedicationPendingUpdateResponse> {

            override fun onResponse(
                call: Call<MedicationPendingUpdateResponse>?,
                response: Response<MedicationPendingUpdateResponse>
            ) {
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

            override fun onFailure(call: Call<MedicationPendingUpdateResponse>?, t: Throwable?) {
                val error: ErrnoException
                try {
                    error = t?.cause as ErrnoException
                    callBack.onError(error.errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

        })
    }

    /**
     * Sends a SignatureSubmittedNotificationRequest to the records path of
     * pendingMobileUpdateMobile, the same layout that getMedicationPendingUpdateApi searches.
     */
    override fun getSubmitMedicationPendingMobileUpdateApi(
        callBack: ApiCallBack<SignatureSubmittedNotificationResponse>,
        data: SignatureSubmittedNotificationRequest,
        context: Context
    ) {

        val apiService = RetrofitInstance.client.create(RetrofitService::class.java)
        val call: Call<SignatureSubmittedNotificationResponse> =
            apiService.getSubmitMedicationMobilePendingUpdate(
                SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/pendingMobileUpdateMobile/records",
                SharePreferenceUtil.getPrefAccessToken(context)!!,
                "application/json",
                data
            )
        call.enqueue(object : retrofit2.Callback<SignatureSubmittedNotificationResponse> {

            override fun onResponse(
                call: Call<SignatureSubmittedNotificationResponse>?,
                response: Response<SignatureSubmittedNotificationResponse>
            ) {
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

            // Uses the same errno-or-timeout fallback as the other methods, so on this path the
            // callback only ever receives a String, never a response body.
            override fun onFailure(
                call: Call<SignatureSubmittedNotificationResponse>?,
                t: Throwable?
            ) {
                val error: ErrnoException
                try {
                    error = t?.cause as ErrnoException
                    callBack.onError(error.errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

        })
    }
}
