/*
 * Fetches a child list and a child question list for health screening, and submits question
 * answers, by posting JSON to server endpoints. Each endpoint URL is the base URL stored in shared
 * preferences plus a fixed path, and each request carries the stored access token. Every method
 * builds a RetrofitService from the shared RetrofitInstance client, enqueues the request
 * asynchronously and reports through the supplied ApiCallBack: a successful body goes to
 * onSuccess, and every other outcome becomes a single string passed to onError.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.HeathScreeningInterface
import com.landevio.interfaces.RetrofitService
import com.landevio.model.ChildQuestionListResponse
import com.landevio.model.ChildQuestionRequest
import com.landevio.model.GetChildListRequest
import com.landevio.model.GetChildListResponse
import com.landevio.model.SubmitChildQuestionRequest
import com.landevio.model.SubmitChildQuestionResponse
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HealthScreeningApiModel : HeathScreeningInterface{
    override fun getChildListApi(callBack: ApiCallBack<GetChildListResponse>,data: GetChildListRequest,context: Context) {
        val client = RetrofitInstance.client.create(RetrofitService::class.java)
        // The stored base URL is prefixed to the find path of the child-list layout, so that
        // preference must be saved before this is called.
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childBasicWithMobileAppUserAccountMobile/_find"
        // The non-null assertion means a missing access token throws here, before any request is
        // enqueued.
        val authKey = SharePreferenceUtil.getPrefAccessToken(context)!!
        val contentType = "application/json"
        client.getChildList(url, authKey, contentType, data).enqueue(object : Callback<GetChildListResponse?> {
                override fun onResponse(call: Call<GetChildListResponse?>?, response: Response<GetChildListResponse?>) {
                    // isSuccessful covers 2xx codes; other codes still reach onResponse rather
                    // than onFailure, so they are handled below.
                    if (response.isSuccessful) {
                        callBack.onSuccess(response.body()!!)
                    } else {
                        try {
                            // If ApiError.parseError throws while reading the error body, the
                            // catch below sends the generic server-timeout string instead.
                            callBack.onError(ApiError.parseError(response.errorBody()))
                        } catch (e: Exception) {
                            callBack.onError(context.resources.getString(R.string.str_server_timeout))
                        }
                    }
                }
                override fun onFailure(call: Call<GetChildListResponse?>?, t: Throwable?) {
                    try {
                        // On a transport failure whose cause is an ErrnoException, its numeric
                        // errno is sent as text; a null or different cause makes the cast throw,
                        // which falls through to the timeout string.
                        callBack.onError((t?.cause as ErrnoException).errno.toString())
                    }catch (e: Exception){
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            })
    }

    /**
     * Uses the same request and callback flow as getChildListApi, but queries the find path of the
     * health-screening inventory layout for the questions.
     */
    override fun getChildQuestionListApi(
        callBack: ApiCallBack<ChildQuestionListResponse>,
        data: ChildQuestionRequest,context: Context)
    {
        val client = RetrofitInstance.client.create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childHealthScreeningInventoryMobile/_find"
        val authKey = SharePreferenceUtil.getPrefAccessToken(context)!!
        val contentType = "application/json"
        // The request, its headers and the error mapping match the child-list call, so only the
        // URL and the response type differ.
        client.getChildQuestionList(url, authKey, contentType, data).enqueue(object : Callback<ChildQuestionListResponse?> {
                override fun onResponse(call: Call<ChildQuestionListResponse?>?, response: Response<ChildQuestionListResponse?>) {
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
                override fun onFailure(call: Call<ChildQuestionListResponse?>?, t: Throwable?) {
                    try {
                        callBack.onError((t?.cause as ErrnoException).errno.toString())
                    }catch (e: Exception){
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            })
    }

    /**
     * Submits the answers by creating a record in the data-queue layout's records path rather than
     * a find path, with the same success and error routing.
     */
    override fun submitChildQuestionApi(
        callBack: ApiCallBack<SubmitChildQuestionResponse>,
        data: SubmitChildQuestionRequest,context: Context)
    {
        val client = RetrofitInstance.client.create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/dataQueueMobile/records"
        val authKey = SharePreferenceUtil.getPrefAccessToken(context)!!
        val contentType = "application/json"
        client.submitChildQuestion(url, authKey, contentType, data).enqueue(object : Callback<SubmitChildQuestionResponse?> {
                override fun onResponse(call: Call<SubmitChildQuestionResponse?>?, response: Response<SubmitChildQuestionResponse?>) {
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
                override fun onFailure(call: Call<SubmitChildQuestionResponse?>?, t: Throwable?) {
                    try {
                        // Same errno-or-timeout fallback as the other two failure handlers.
                        callBack.onError((t?.cause as ErrnoException).errno.toString())
                    }catch (e: Exception){
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            })
    }
}
