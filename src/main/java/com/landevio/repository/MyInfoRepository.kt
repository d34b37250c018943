/*
 * Reads and submits a parent's profile data and pending-update status over Retrofit, wrapping each
 * remote call in an access-token step. The four flow methods (getMyInfo, getCheckPendingUpdate,
 * getCheckSubmitPendingReport, submitMyInfo) first ask AccessTokenRepository for a token. A
 * matching *API method then sends a request object to a layout path under the stored base URL,
 * using the stored token. Each API method turns a successful response into onSuccess with its
 * body. Any other outcome becomes onError with a parsed server message, an errno string or the
 * timeout string from resources.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.AccessTokenResponse
import com.landevio.model.AuthorizationPendingUpdateData
import com.landevio.model.AuthorizationPendingUpdateRequest
import com.landevio.model.AuthorizationPendingUpdateResponse
import com.landevio.model.CampusMobileDataRequest
import com.landevio.model.CampusMobileRequest
import com.landevio.model.CampusMobileResponse
import com.landevio.model.MyInfoDataRequest
import com.landevio.model.MyInfoRequest
import com.landevio.model.MyInfoResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitMyInfoRequest
import com.landevio.model.SubmitMyInfoResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.util.SharePreferenceUtil

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context is used for three things: reading the base URL and token from shared preferences,
 * loading error strings, and making AccessTokenRepository calls.
 */
class MyInfoRepository(internal val context: Context) {

    /**
     * Only the token request happens here. What follows it is up to
     * MyInfoRepositoryGetMyInfoClosure, which receives this repository, the parent ID and the
     * caller's callback.
     */
    fun getMyInfo(parentId: String, callBack: ApiCallBack<MyInfoResponse>) {
        AccessTokenRepository.getAccessToken(context, MyInfoRepositoryGetMyInfoClosure(this, parentId, callBack))
    }


    /**
     * Posts a campus query to the campusMobile find endpoint. enqueue returns at once, and the
     * callback fires later from onResponse or onFailure.
     */
    internal fun getCampusMobileAPI(data: CampusMobileRequest, callBack: ApiCallBack<CampusMobileResponse>) {

        // A fresh service proxy is created on every call from the shared RetrofitInstance client.
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        // The base URL is joined to the layout path with no separator, so the stored base URL must
        // already end where the path can follow. The !! throws if no token is stored yet.
        retrofitService.getCampusMobile(SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/campusMobile/_find", SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data).enqueue(object : Callback<CampusMobileResponse> {
            override fun onResponse(call: Call<CampusMobileResponse>?, response: Response<CampusMobileResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    // The catch covers the case where ApiError.parseError throws, for example on
                    // an unreadable error body. In that case the caller gets the generic timeout
                    // string instead.
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            // Reports the socket errno when available, otherwise a generic timeout message.
            override fun onFailure(call: Call<CampusMobileResponse>?, t: Throwable?) {
                try {
                    // A null throwable, a null cause, or a cause that is not an ErrnoException
                    // makes this cast throw, which sends control to the catch below.
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }


    /**
     * Same request and response handling as getCampusMobileAPI, but against the
     * parentExtendedMobile find endpoint and typed for MyInfoResponse.
     */
    internal fun getMyInfoAPI(data: MyInfoRequest, callBack: ApiCallBack<MyInfoResponse>) {

        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        retrofitService.getMyInfo(SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/parentExtendedMobile/_find", SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data).enqueue(object : Callback<MyInfoResponse> {
            override fun onResponse(call: Call<MyInfoResponse>?, response: Response<MyInfoResponse>) {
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

            // Reports the socket errno when available, otherwise a generic timeout message.
            override fun onFailure(call: Call<MyInfoResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }


    /**
     * Builds a find query with exactly one criterion. For example, parentID "42" gives a request
     * whose queryArray holds a single entry with parentID "42".
     */
    internal fun getInfoApiRequest(parentID: String): MyInfoRequest {
        val myInfoRequest = MyInfoRequest()
        val queryArray = ArrayList<MyInfoDataRequest>()

        val myInfoDataRequest = MyInfoDataRequest()
        myInfoDataRequest.parentID = parentID
        queryArray.add(myInfoDataRequest)
        myInfoRequest.queryArray = queryArray

        return myInfoRequest
    }


    /**
     * Same single-criterion shape as getInfoApiRequest. For example, campusID 7 gives a queryArray
     * of one CampusMobileDataRequest whose campusID is 7.
     */
    internal fun getCampusMobileApiRequest(campusID: Int): CampusMobileRequest {
        val campusMobileRequest = CampusMobileRequest()
        val queryArray = ArrayList<CampusMobileDataRequest>()

        val campusMobileDataRequest = CampusMobileDataRequest()
        campusMobileDataRequest.campusID = campusID
        queryArray.add(campusMobileDataRequest)
        campusMobileRequest.queryArray = queryArray

        return campusMobileRequest
    }


    /**
     * The steps run in a fixed order: get a token, run the pending-update find, then close the
     * token with closeAccessTokenSingleCall, and only after that answer the caller. The caller is
     * answered on both the success and error paths.
     */
    fun getCheckPendingUpdate(parentId: String?, callBack: ApiCallBack<AuthorizationPendingUpdateResponse>) {
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(data: AccessTokenResponse) {
                // The request is built here, inside the token callback, so the find call only
                // starts after getAccessToken has reported success.
                getCheckPendingUpdateAPI(checkPendingUpdateRequest(parentId), object : ApiCallBack<AuthorizationPendingUpdateResponse> {
                    override fun onSuccess(data: AuthorizationPendingUpdateResponse) {
                        // The response data is held until the close finishes. If the close fails,
                        // the caller gets the close error instead of the data.
                        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                            override fun onSuccess(dataT: String) {
                                callBack.onSuccess(data)
                            }

                            override fun onError(error: String?) {
                                callBack.onError(error)
                            }
                        })
                    }

                    override fun onError(error: String?) {
                        // The close runs even when the find call fails, so the token step is
                        // finished before the error reaches the caller.
                        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
                            override fun onSuccess(dataT: String) {
                                callBack.onError(error)
                            }

                            // This parameter shadows the outer error. If the close also fails, the
                            // caller gets the close message, and the find call's message is
                            // dropped.
                            override fun onError(error: String?) {
                                callBack.onError(error)
                            }
                        })
                    }
                })
            }

            // If the token cannot be obtained, no find call is made and nothing is closed.
            override fun onError(error: String?) {
                callBack.onError(error)
            }
        })
    }

    /**
     * Not internal, unlike the other API methods, but it reads the stored token the same way. It
     * therefore expects a token to already be in preferences.
     */
    fun getCheckPendingUpdateAPI(data: AuthorizationPendingUpdateRequest, callBack: ApiCallBack<AuthorizationPendingUpdateResponse>) {

        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        // Queries the pendingMobileUpdateMobile layout with its _find path.
        // getCheckSubmitPendingReportAPI posts to the records path of the same layout.
        retrofitService.getAuthorizationCheckPendingUpdate(SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/pendingMobileUpdateMobile/_find", SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data).enqueue(object : Callback<AuthorizationPendingUpdateResponse> {
            override fun onResponse(call: Call<AuthorizationPendingUpdateResponse>?, response: Response<AuthorizationPendingUpdateResponse>) {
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

            // Reports the socket errno when available, otherwise a generic timeout message.
            override fun onFailure(call: Call<AuthorizationPendingUpdateResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }


    /**
     * The target table name is fixed, and only the ID varies. A null parentId is passed into
     * targetTableID unchanged.
     */
    internal fun checkPendingUpdateRequest(parentId: String?): AuthorizationPendingUpdateRequest {
        val authorizationPendingUpdateRequest = AuthorizationPendingUpdateRequest()
        val queryArray = java.util.ArrayList<AuthorizationPendingUpdateData>()

        val authorizationPendingUpdateData = AuthorizationPendingUpdateData()
        authorizationPendingUpdateData.targetTableID = parentId
        authorizationPendingUpdateData.targetTableName = "ParentConnector"
        queryArray.add(authorizationPendingUpdateData)
        authorizationPendingUpdateRequest.queryArray = queryArray

        return authorizationPendingUpdateRequest
    }


    /**
     * Unlike getCheckPendingUpdate, this flow calls closeAccessToken without waiting for its
     * result. The caller is answered immediately after the close is started, whatever the close's
     * outcome.
     */
    fun getCheckSubmitPendingReport(checkSubmitMyInfoRequest: SignatureSubmittedNotificationRequest, callBack: ApiCallBack<SignatureSubmittedNotificationResponse>) {
        AccessTokenRepository.getAccessToken(context, object : ApiCallBack<AccessTokenResponse> {
            override fun onSuccess(data: AccessTokenResponse) {
                getCheckSubmitPendingReportAPI(checkSubmitMyInfoRequest, object : ApiCallBack<SignatureSubmittedNotificationResponse> {
                    override fun onSuccess(data: SignatureSubmittedNotificationResponse) {
                        // The token is closed before the caller's onSuccess runs, on both the
                        // success and error paths.
                        AccessTokenRepository.closeAccessToken(context)
                        callBack.onSuccess(data)
                    }

                    override fun onError(error: String?) {
                        AccessTokenRepository.closeAccessToken(context)
                        callBack.onError(error)
                    }
                })
            }

            // A failed token fetch is passed on as-is, and the report call is never made.
            override fun onError(error: String?) {
                callBack.onError(error)
            }
        })
    }

    /**
     * The caller builds the request, so no builder method is involved here. The response handling
     * matches the other API methods.
     */
    internal fun getCheckSubmitPendingReportAPI(data: SignatureSubmittedNotificationRequest, callBack: ApiCallBack<SignatureSubmittedNotificationResponse>) {

        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        // Posts to the records path of pendingMobileUpdateMobile rather than its _find path.
        retrofitService.getAuthorizationSignatureNotification(SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/pendingMobileUpdateMobile/records", SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data).enqueue(object : Callback<SignatureSubmittedNotificationResponse> {
            override fun onResponse(call: Call<SignatureSubmittedNotificationResponse>?, response: Response<SignatureSubmittedNotificationResponse>) {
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

            // Reports the socket errno when available, otherwise a generic timeout message.
            override fun onFailure(call: Call<SignatureSubmittedNotificationResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }


    /**
     * As with getMyInfo, only the token request is made here. The submit request and callback are
     * handed to MyInfoRepositorySubmitMyInfoClosure along with this repository.
     */
    fun submitMyInfo(submitMyInfoRequest: SubmitMyInfoRequest, callBack: ApiCallBack<SubmitMyInfoResponse>){
        AccessTokenRepository.getAccessToken(context, MyInfoRepositorySubmitMyInfoClosure(this, submitMyInfoRequest, callBack))
    }


    /**
     * Sends the caller-built submit request to the dataQueueMobile layout and reports back in the
     * same way as the other API methods.
     */
    internal fun getSubmitMyInfoAPI(data: SubmitMyInfoRequest, callBack: ApiCallBack<SubmitMyInfoResponse>) {

        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        // Like the other API calls, this uses the records path and needs both a stored base URL
        // and a stored token at the moment it runs.
        retrofitService.getSubmitMyInfo(SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/dataQueueMobile/records", SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data).enqueue(object : Callback<SubmitMyInfoResponse> {
            override fun onResponse(call: Call<SubmitMyInfoResponse>?, response: Response<SubmitMyInfoResponse>) {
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

            // Reports the socket errno when available, otherwise a generic timeout message.
            override fun onFailure(call: Call<SubmitMyInfoResponse>?, t: Throwable?) {
                // An errno is reported as its bare number in string form, so callers receive a
                // numeric string instead of readable text in that case.
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }


    companion object {
        const val TAG = "MyInfoRepository"
    }
}
