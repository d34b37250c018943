/*
 * Submits a child absence report to a remote data service through Retrofit and hands each outcome
 * to an ApiCallBack. getSubmitReportAbsenteeismAPI chains three steps: it fetches an access token,
 * posts the report to a script endpoint, and then, if the first returned message code is 0,
 * queries a script-result layout. After a token has been obtained, each branch closes it. The base
 * URL and access token are read from shared preferences at call time, so both must be stored
 * before any request runs. callAbsentReasonAPI is a separate single-request lookup.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException
import com.google.gson.Gson
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.AbsentReasonRequest
import com.landevio.model.AbsentReasonResponse
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ReportAbsenteeismSubmitRequest
import com.landevio.model.ReportAbsenteeismSubmitResponse
import com.landevio.model.ReportAbsenteeismSubmitResultData
import com.landevio.model.ReportAbsenteeismSubmitResultRequest
import com.landevio.model.ReportAbsenteeismSubmitResultResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own; every call reads its URL and token from preferences.
 */
object ReportAbsenteeismRepository {
    /**
     * Posts the reason query to the absent-reason layout's find endpoint. The result arrives
     * asynchronously through callBack.
     */
    fun callAbsentReasonAPI(context: Context, query: AbsentReasonRequest, callBack: ApiCallBack<AbsentReasonResponse>) {
        val client = RetrofitInstance.getClient().create(RetrofitService::class.java)
        // The layout path is concatenated directly onto the stored base URL, with no separator
        // added here.
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childAbsentReasonMobile/_find"
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)
        // The !! throws before any request is sent if no token is stored. enqueue returns at once,
        // and one of the two overrides fires later.
        client.getAbsentReason(url, accessToken!!, "application/json", query).enqueue(object : Callback<AbsentReasonResponse> {
            override fun onFailure(call: Call<AbsentReasonResponse>, t: Throwable?) {
                try {
                    // A failure caused by an ErrnoException is reported as its numeric errno text.
                    // A null or different cause makes this cast throw, which falls through to the
                    // timeout message below.
                    val code = (t?.cause as ErrnoException).errno.toString()
                    callBack.onError(code)
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(call: Call<AbsentReasonResponse>, response: Response<AbsentReasonResponse?>) {
                if (response.isSuccessful) {
                    // A successful response that has no body throws here, inside the callback.
                    val dataBody = response.body()!!;
                    callBack.onSuccess(dataBody)
                } else {
                    try {
                        // For a non-success status, the error body is converted to text by
                        // ApiError. If that conversion throws, the timeout string is reported
                        // instead.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

        })
    }


    fun getSubmitReportAbsenteeismAPI(context: Context, query: ReportAbsenteeismSubmitRequest,
                                      callBack: ApiCallBack<ReportAbsenteeismSubmitResultResponse>) {
        // The token response object is not used; on success, the token is read back from
        // preferences instead.
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(dataResp: AccessTokenResponse) {
                val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
                if (!AppUtil.isStringEmpty(accessToken)) {

                    // The split token is stored on the request so that Gson serializes it with the
                    // report.
                    val splitToken = AppUtil.splitToken(accessToken)
                    query.token = splitToken

                    getReportAbsenteeismSubmitAPI(object : ApiCallBack<ReportAbsenteeismSubmitResponse> {
                        override fun onSuccess(dataResp: ReportAbsenteeismSubmitResponse) {
                            // The submit counts as accepted only when the first message has code
                            // 0. A null messages list or an empty list throws here.
                            if (dataResp.messages!![0].code == 0) {
                                // The result lookup reuses the same split token and names the same
                                // script as the submit URL.
                                getReportAbsenteeismSubmitResultAPI(context,
                                        getScriptResultRequest(AppUtil.splitToken(accessToken)),
                                        object : ApiCallBack<ReportAbsenteeismSubmitResultResponse> {
                                            override fun onSuccess(resultData: ReportAbsenteeismSubmitResultResponse) {
                                                // The caller receives the result data only after the
                                                // token close succeeds. If the close fails, the
                                                // caller gets the close error and the data is
                                                // dropped.
                                                AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                                                    override fun onSuccess(dataError: String) {
                                                        callBack.onSuccess(resultData)
                                                    }

                                                    override fun onError(error: String?) {
                                                        callBack.onError(error.toString())
                                                    }
                                                })

                                            }

                                            override fun onError(error: String?) {
                                                // The lookup error is held while the token is
                                                // closed, so the caller is notified only after the
                                                // close finishes.
                                                AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                                                    override fun onSuccess(dataError: String) {
                                                        callBack.onError(error.toString())
                                                    }

                                                    // This parameter shadows the outer error, so when
                                                    // the close also fails, the close failure's message
                                                    // is reported.
                                                    override fun onError(error: String?) {
                                                        callBack.onError(error.toString())
                                                    }
                                                })
                                            }

                                        })

                            } else {
                                // A nonzero code is reported as an empty error string. The caller
                                // is notified before closeAccessToken runs, and the close is not
                                // awaited.
                                callBack.onError("")
                                AccessTokenRepository.closeAccessToken(context)
                            }


                        }

                        override fun onError(error: String?) {
                            // If the submit request itself fails, the token is closed first and
                            // the submit error is passed on; a failing close reports its own
                            // message instead.
                            AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                                override fun onSuccess(dataError: String) {
                                    callBack.onError(error.toString())
                                }

                                override fun onError(error: String?) {
                                    callBack.onError(error.toString())
                                }
                            })
                        }

                    }, context, query)
                } else {
                    // An empty stored token skips the submit entirely and follows the same
                    // empty-error-then-close order as a rejected submit.
                    callBack.onError("")
                    AccessTokenRepository.closeAccessToken(context)
                }

            }

            // The token fetch failed, so there is no token to close and the error is forwarded
            // directly.
            override fun onError(error: String?) {
                callBack.onError(error.toString())
            }
        })
    }

    /**
     * Builds a one-element query array that pairs the script name with the token. The result
     * layout is searched for that pair.
     */
    private fun getScriptResultRequest(splitToken: String?): ReportAbsenteeismSubmitResultRequest {
        var resultRequest: ReportAbsenteeismSubmitResultRequest = ReportAbsenteeismSubmitResultRequest()

        var listRequest: ArrayList<ReportAbsenteeismSubmitResultData> = ArrayList()
        var data: ReportAbsenteeismSubmitResultData = ReportAbsenteeismSubmitResultData()
        data.Scriptname = "ScheduleChildForAbsence~childID-startDate-endDate-reason-token~"
        data.token = splitToken

        listRequest.add(data)

        resultRequest.queryArray = listRequest

        return resultRequest;
    }

    /**
     * The callback comes first in this signature, unlike the other request methods, so call sites
     * must pass arguments in this order.
     */
    fun getReportAbsenteeismSubmitAPI(callBack: ApiCallBack<ReportAbsenteeismSubmitResponse>, context: Context,
                                      data: ReportAbsenteeismSubmitRequest) {
        val client = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) +
                "layouts/dataQueueMobile/script/ScheduleChildForAbsence~childID-startDate-endDate-reason-token~"
        // The whole request, including the token set by the caller, is serialized to a JSON string
        // and sent as a single argument rather than as a typed body.
        val data1 = Gson().toJson(data).toString()

        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)
        // The same !! rule applies: a missing stored token throws before the request is enqueued.
        client.getReportAbsenteeismSubmit(url, data1, accessToken!!, "application/json")
                .enqueue(object : Callback<ReportAbsenteeismSubmitResponse> {
                    override fun onFailure(call: Call<ReportAbsenteeismSubmitResponse>, t: Throwable?) {
                        try {
                            // Failure handling matches callAbsentReasonAPI: errno text when the
                            // cause is an ErrnoException, otherwise the timeout string.
                            val code = (t?.cause as ErrnoException).errno.toString()
                            callBack.onError(code)
                        } catch (e: Exception) {
                            callBack.onError(context.resources.getString(R.string.str_server_timeout))
                        }
                    }

                    override fun onResponse(call: Call<ReportAbsenteeismSubmitResponse>, response: Response<ReportAbsenteeismSubmitResponse?>) {
                        if (response.isSuccessful) {
                            // The body is passed on unchecked. The caller inspects its messages to
                            // decide whether the submit was accepted.
                            val dataBody = response.body()!!;
                            callBack.onSuccess(dataBody)

                        } else {
                            try {
                                callBack.onError(ApiError.parseError(response.errorBody()))
                            } catch (e: Exception) {
                                callBack.onError(context.resources.getString(R.string.str_server_timeout))
                            }
                        }
                    }

                })
    }

    /**
     * Looks up the stored outcome of the absence script with the given query. The submit chain
     * calls it only after a code-0 submit response.
     */
    fun getReportAbsenteeismSubmitResultAPI(context: Context, query: ReportAbsenteeismSubmitResultRequest,
                                            callBack: ApiCallBack<ReportAbsenteeismSubmitResultResponse>) {
        val client = RetrofitInstance.getClient().create(RetrofitService::class.java)
        // Unlike the submit call, this uses the find endpoint of the script-result layout, with
        // the query sent as a typed body.
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/mobileAppScriptResultMobile/_find"

        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)
        client.getReportAbsenteeismSubmitResult(url, accessToken!!, "application/json", query)
                .enqueue(object : Callback<ReportAbsenteeismSubmitResultResponse> {
                    override fun onFailure(call: Call<ReportAbsenteeismSubmitResultResponse>, t: Throwable?) {
                        try {
                            val code = (t?.cause as ErrnoException).errno.toString()
                            callBack.onError(code)
                        } catch (e: Exception) {
                            callBack.onError(context.resources.getString(R.string.str_server_timeout))
                        }
                    }

                    override fun onResponse(call: Call<ReportAbsenteeismSubmitResultResponse>, response: Response<ReportAbsenteeismSubmitResultResponse?>) {
                        if (response.isSuccessful) {
                            // As in the other requests, a successful response with no body throws
                            // here.
                            val dataBody = response.body()!!;
                            callBack.onSuccess(dataBody)
                        } else {
                            try {
                                // A non-success status is converted by ApiError, and the timeout
                                // string is the fallback if that conversion throws.
                                callBack.onError(ApiError.parseError(response.errorBody()))
                            } catch (e: Exception) {
                                callBack.onError(context.resources.getString(R.string.str_server_timeout))
                            }
                        }
                    }
                })
    }

}
