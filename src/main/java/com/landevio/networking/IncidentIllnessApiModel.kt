/*
 * Sends incident and illness requests to a server whose base URL and access token are read from
 * shared preferences on every call, and passes each outcome to an ApiCallBack. Each method creates
 * a Retrofit service, appends a fixed layout path to the stored base URL, passes the token, a JSON
 * content type and the request object, and enqueues the call so it runs asynchronously. A 2xx
 * response sends its body to onSuccess. A non-2xx response goes through ApiError.parseError to
 * onError, and a transport failure goes to onError as an errno number. If an error path throws, a
 * server-timeout string resource is sent instead.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.IncidentIllnessInterface
import com.landevio.interfaces.RetrofitService
import com.landevio.model.IllnessDetailsRequest
import com.landevio.model.IllnessDetailsResponse
import com.landevio.model.IllnessListRequest
import com.landevio.model.IllnessListResponse
import com.landevio.model.IllnessMarkAsReadRequest
import com.landevio.model.IllnessMarkAsReadResponse
import com.landevio.model.IncidentDetailsRequest
import com.landevio.model.IncidentDetailsResponse
import com.landevio.model.IncidentListRequest
import com.landevio.model.IncidentListResponse
import com.landevio.model.IncidentMarkAsReadRequest
import com.landevio.model.IncidentMarkAsReadResponse
import com.landevio.model.IncidentPendingUpdateRequest
import com.landevio.model.IncidentPendingUpdateResponse
import com.landevio.model.SubmitIncidentPendingMobileUpdateRequest
import com.landevio.model.SubmitIncidentPendingMobileUpdateResponse
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Has no fields, so calls share no state. The only inputs that persist between calls are the base
 * URL and token held in shared preferences.
 */
class IncidentIllnessApiModel : IncidentIllnessInterface {

    /**
     * Queries the childIncidentBasicMobile layout with the given request. The result comes back
     * later through callBack and is not returned here. The other list, details and mark-as-read
     * methods follow the same pattern, with a different path and different types.
     */
    override fun getIncidentListApi(
        callBack : ApiCallBack<IncidentListResponse>,
        data : IncidentListRequest,
        context: Context,
    ) {
        // A fresh service proxy is created on every call, so any change RetrofitInstance makes to
        // its client applies to the next request.
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // The path is joined to the stored base URL with no separator, so the stored value must
        // end with a slash. The token is asserted non-null with !!, so a missing token throws
        // NullPointerException here, before any request is enqueued and before callBack is told
        // anything.
        apiService.getIncidentList(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/childIncidentBasicMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IncidentListResponse> {
            // Runs when no HTTP response was received, for example when the connection fails or
            // times out.
            override fun onFailure(call: Call<IncidentListResponse>?, t: Throwable?) {
                try {
                    // Casts the failure's cause to ErrnoException and reports only its errno as
                    // text, so a cause carrying errno 5 reaches onError as "5". If t or its cause
                    // is null, or the cause is a different exception type, the cast throws. The
                    // catch below then sends the timeout string.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    // Covers every failure whose cause is not an ErrnoException, so the caller
                    // always gets exactly one onError.
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            // Runs whenever the server answered, including with an error status, so the HTTP
            // status has to be checked here.
            override fun onResponse(
                call: Call<IncidentListResponse>?,
                response: Response<IncidentListResponse>
            ) {
                // isSuccessful is true only for status codes 200 through 299. Any other code, such
                // as 401 or 500, takes the else branch.
                if (response.isSuccessful)
                    // The body is asserted non-null and passed on as the typed response object.
                    callBack.onSuccess(response.body()!!)
                else {
                    // The try covers ApiError.parseError. If parsing the error body throws, the
                    // caller gets the generic timeout message instead of a crash on the callback.
                    try {
                        // Whatever ApiError.parseError returns from the error body becomes the
                        // text of onError.
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        // Fallback message when the error body cannot be parsed.
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Queries the childIllnessBasicMobile layout and reports an IllnessListResponse. Its error
     * handling matches the incident list call.
     */
    override fun getIllnessListApi(
        callBack : ApiCallBack<IllnessListResponse>,
        data : IllnessListRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // Same URL rule as the incident list: the base URL must end with a slash, and a null token
        // throws before the call is enqueued.
        apiService.getIllnessList(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/childIllnessBasicMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IllnessListResponse> {
            override fun onFailure(call: Call<IllnessListResponse>?, t: Throwable?) {
                try {
                    // Reports an errno string only when the failure's cause is an ErrnoException.
                    // In every other case the catch below sends the timeout string.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(
                call: Call<IllnessListResponse>?,
                response: Response<IllnessListResponse>
            ) {
                // Only a 2xx status reaches onSuccess.
                if (response.isSuccessful)
                    callBack.onSuccess(response.body()!!)
                else {
                    try {
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Queries the childIncidentExtendedMobile layout for one incident's full details.
     */
    override fun getIncidentDetailsApi(
        callBack : ApiCallBack<IncidentDetailsResponse>,
        data : IncidentDetailsRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // Sends the details request body with the stored token and the JSON content type.
        apiService.getIncidentDetails(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/childIncidentExtendedMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IncidentDetailsResponse> {
            override fun onFailure(call: Call<IncidentDetailsResponse>?, t: Throwable?) {
                try {
                    // A null or non-errno cause makes this cast throw, and the catch turns that
                    // into the timeout message.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(
                call: Call<IncidentDetailsResponse>?,
                response: Response<IncidentDetailsResponse>
            ) {
                // A 2xx response delivers its non-null body. Other statuses are parsed as errors.
                if (response.isSuccessful)
                    callBack.onSuccess(response.body()!!)
                else {
                    try {
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Queries the childIllnessExtendedMobile layout for one illness record's full details.
     */
    override fun getIllnessDetailsApi(
        callBack : ApiCallBack<IllnessDetailsResponse>,
        data : IllnessDetailsRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // The layout path is appended directly to the stored base URL, and the token must be
        // present.
        apiService.getIllnessDetails(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/childIllnessExtendedMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IllnessDetailsResponse> {
            override fun onFailure(call: Call<IllnessDetailsResponse>?, t: Throwable?) {
                try {
                    // Reports the errno of an ErrnoException cause. Any other failure becomes the
                    // timeout string.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(
                call: Call<IllnessDetailsResponse>?,
                response: Response<IllnessDetailsResponse>
            ) {
                // Success depends only on the HTTP status being in the 2xx range.
                if (response.isSuccessful)
                    callBack.onSuccess(response.body()!!)
                else {
                    try {
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Posts to the dataQueueMobile records path. getIllnessMarkAsReadApi posts to the same path,
     * and the two methods differ only in their request and response types.
     */
    override fun getIncidentMarkAsReadApi(
        callBack : ApiCallBack<IncidentMarkAsReadResponse>,
        data : IncidentMarkAsReadRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // The request object is sent as the JSON body under the stored access token.
        apiService.getIncidentMarkAsRead(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/dataQueueMobile/records",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IncidentMarkAsReadResponse> {
            override fun onFailure(call: Call<IncidentMarkAsReadResponse>?, t: Throwable?) {
                try {
                    // Same errno extraction as the other calls, with the timeout string as the
                    // fallback.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(
                call: Call<IncidentMarkAsReadResponse>?,
                response: Response<IncidentMarkAsReadResponse>
            ) {
                // A 2xx response passes its body to onSuccess. Any other status goes through
                // ApiError.
                if (response.isSuccessful)
                    callBack.onSuccess(response.body()!!)
                else {
                    try {
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Uses the same dataQueueMobile records path as the incident mark-as-read call, but with
     * illness request and response types.
     */
    override fun getIllnessMarkAsReadApi(
        callBack : ApiCallBack<IllnessMarkAsReadResponse>,
        data : IllnessMarkAsReadRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // Requires the same trailing slash on the base URL and the same non-null token as the
        // other calls.
        apiService.getIllnessMarkAsRead(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/dataQueueMobile/records",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IllnessMarkAsReadResponse> {
            override fun onFailure(call: Call<IllnessMarkAsReadResponse>?, t: Throwable?) {
                try {
                    // A failure whose cause is not an ErrnoException falls through to the timeout
                    // string.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(
                call: Call<IllnessMarkAsReadResponse>?,
                response: Response<IllnessMarkAsReadResponse>
            ) {
                // Only a 2xx status is treated as success here.
                if (response.isSuccessful)
                    callBack.onSuccess(response.body()!!)
                else {
                    try {
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Queries the pendingMobileUpdateMobile layout with a _find path to check for pending updates
     * on an incident.
     */
    override fun getCheckIncidentPendingUpdateApi(
        callBack : ApiCallBack<IncidentPendingUpdateResponse>,
        data : IncidentPendingUpdateRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // Built the same way as the other calls: the base URL plus the layout path, then the
        // token, the JSON content type and the request body.
        apiService.getCheckIncidentPendingUpdate(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/pendingMobileUpdateMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<IncidentPendingUpdateResponse> {
            override fun onFailure(call: Call<IncidentPendingUpdateResponse>?, t: Throwable?) {
                try {
                    // Reports the errno of an ErrnoException cause, otherwise the timeout string.
                    callBack.onError(((t?.cause) as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(
                call: Call<IncidentPendingUpdateResponse>?,
                response: Response<IncidentPendingUpdateResponse>
            ) {
                // A 2xx response delivers the pending-update result. Other statuses are parsed by
                // ApiError.
                if (response.isSuccessful)
                    callBack.onSuccess(response.body()!!)
                else {
                    try {
                        callBack.onError(
                            ApiError.parseError(
                                response.errorBody()
                            )
                        )
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }

    /**
     * Posts to the records path of the pendingMobileUpdateMobile layout instead of its _find path.
     * Unlike the other methods, it does not handle the callback inline.
     */
    override fun getSubmitIncidentPendingUpdateApi(
        callBack : ApiCallBack<SubmitIncidentPendingMobileUpdateResponse>,
        data : SubmitIncidentPendingMobileUpdateRequest,
        context: Context,
    ) {
        val apiService =
            RetrofitInstance.getClient().create(RetrofitService::class.java)
        // Builds the URL and headers the same way as the other calls, and a missing token still
        // throws before anything is enqueued.
        apiService.getSubmitIncidentPendingUpdate(
                SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/pendingMobileUpdateMobile/records",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(IncidentIllnessApiModelGetSubmitIncidentPendingUpdateApiClosure(callBack, context))
    }

}
