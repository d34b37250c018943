/*
 * Sends five authorization requests to a server through Retrofit and reports each result through
 * an ApiCallBack. Every method builds a RetrofitService from RetrofitInstance.client and joins the
 * base URL stored in shared preferences with its own layout path. It then passes the stored access
 * token, an application/json content type and the request object. The call is enqueued, so each
 * method returns at once and the result arrives later in onResponse or onFailure. All five
 * callbacks handle results the same way: a successful body goes to onSuccess, and HTTP errors and
 * transport failures each become a string for onError.
 */
package com.landevio.networking

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.AuthorizationInterface
import com.landevio.interfaces.RetrofitService
import com.landevio.model.AuthorizationDetailsRequest
import com.landevio.model.AuthorizationDetailsResponse
import com.landevio.model.AuthorizationListRequest
import com.landevio.model.AuthorizationListResponse
import com.landevio.model.AuthorizationPendingUpdateRequest
import com.landevio.model.AuthorizationPendingUpdateResponse
import com.landevio.model.SignatureSubmittedNotificationRequest
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.model.SubmitAuthorizationSignatureRequest
import com.landevio.model.SubmitAuthorizationSignatureResponse
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no fields, so each call's state lives only in its enqueued callback, along with the
 * callBack and context that callback captures.
 */
class AuthorizationApiModel : AuthorizationInterface {

    /**
     * The context is used twice: now, to read the base URL and token from preferences, and later,
     * inside the callbacks, to load the fallback error string.
     */
    override fun getAuthorizationListApi(callBack: ApiCallBack<AuthorizationListResponse>, data:
    AuthorizationListRequest, context: Context) {
        val retrofitInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // The base URL is joined as is, so it must end with a separator for the layout path to
        // attach correctly. The access token is asserted non-null, so a missing token throws here
        // in the caller before anything is sent.
        val call = retrofitInterface.getAuthorizationList(SharePreferenceUtil.getPrefBaseUrl(context)
            + "layouts/childAuthorizationBasicMobile/_find", SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data)
        // Retrofit invokes exactly one of the two callbacks below once the request finishes.
        call.enqueue(object : Callback<AuthorizationListResponse> {
            override fun onResponse(call: Call<AuthorizationListResponse>, response:
            Response<AuthorizationListResponse>) {
                // isSuccessful covers HTTP status codes 200 to 299; any other status, such as 404,
                // goes to the error branch.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        // parseError turns the first error message's code into text, so a code of
                        // 952 arrives as "952". When the body can't be read it returns an empty
                        // string, so onError may receive an empty string.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    }catch (e:Exception){
                        // If building the error string throws, the user sees the localized
                        // server-timeout text whatever the real HTTP status was.
                        callBack.onError(context.resources.getString(R.string
                                .str_server_timeout))
                    }
                }
            }

            // Called when no HTTP response was received, for example when the connection fails or
            // the request times out.
            override fun onFailure(call: Call<AuthorizationListResponse>, t: Throwable?) {
                try {
                    // Only a failure whose cause is an ErrnoException is reported by number: an
                    // errno of 111 reaches onError as "111". A null throwable, a null cause or any
                    // other cause type makes the cast throw, which falls through to the catch.
                    callBack.onError(
                        (t?.cause as ErrnoException).errno.toString()
                    )
                }catch (e: Exception){
                    // This is the same text as the HTTP fallback, so every failure without an
                    // errno produces one message.
                    callBack.onError(context.resources.getString(R.string
                            .str_server_timeout))
                }
            }
        })
    }


    override fun getAuthorizationDetailsApi(callBack: ApiCallBack<AuthorizationDetailsResponse>,data:
    AuthorizationDetailsRequest, context: Context) {
        val retrofitInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // Follows the same flow as the list call but targets the _find path of the
        // childAuthorizationExtendedMobile layout; only the path and the response type differ.
        val call = retrofitInterface.getAuthorizationDetails(SharePreferenceUtil.getPrefBaseUrl
            (context) + "layouts/childAuthorizationExtendedMobile/_find", SharePreferenceUtil.getPrefAccessToken
            (context)!!, "application/json", data)
        call.enqueue(object : Callback<AuthorizationDetailsResponse> {
            override fun onResponse(
                call: Call<AuthorizationDetailsResponse>,
                response: Response<AuthorizationDetailsResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    }catch (e:Exception){
                        callBack.onError(context.resources.getString(R.string
                                .str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<AuthorizationDetailsResponse>, t: Throwable?) {
                try {
                    callBack.onError(
                        (t?.cause as ErrnoException).errno.toString()
                    )
                }catch (e: Exception){
                    callBack.onError(context.resources.getString(R.string
                            .str_server_timeout))
                }
            }
        })
    }

    override fun addAuthorizationSignatureApi(
        callBack: ApiCallBack<SubmitAuthorizationSignatureResponse>,
        data:SubmitAuthorizationSignatureRequest,
        context: Context
    ) {
        val retrofitInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // Unlike the two lookups, this call targets the records path of the dataQueueMobile layout
        // instead of a _find path.
        val call = retrofitInterface.addAuthorizationSignature(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/dataQueueMobile/records", SharePreferenceUtil.getPrefAccessToken
                (context)!!, "application/json",data

        )

        // Response handling here repeats the other methods line for line, so any change to error
        // mapping has to be made in all five callbacks.
        call.enqueue(object : Callback<SubmitAuthorizationSignatureResponse> {
            override fun onResponse(call: Call<SubmitAuthorizationSignatureResponse>, response:
            Response<SubmitAuthorizationSignatureResponse>) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    }catch (e: Exception){
                        callBack.onError(context.resources.getString(R.string
                                .str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<SubmitAuthorizationSignatureResponse>, t: Throwable?) {
                try {
                    // Errno digits and server message codes both reach onError as plain strings,
                    // so a caller cannot tell from the string alone which kind of failure
                    // occurred.
                    callBack.onError(
                        (t?.cause as ErrnoException).errno.toString()
                    )
                }catch (e:Exception){
                    callBack.onError(context.resources.getString(R.string
                            .str_server_timeout))
                }
            }
        })
    }


    override fun getSignatureSubmittedNotificationApi(callBack: ApiCallBack<SignatureSubmittedNotificationResponse>,
                                                      data: SignatureSubmittedNotificationRequest, context: Context) {
        val retrofitInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // Targets the records path of the pendingMobileUpdateMobile layout, the same layout that
        // getAuthorizationCheckPendingUpdateApi queries through _find.
        val call = retrofitInterface.getAuthorizationSignatureNotification(SharePreferenceUtil.getPrefBaseUrl
            (context) + "layouts/pendingMobileUpdateMobile/records", SharePreferenceUtil.getPrefAccessToken
            (context)!!, "application/json", data)
        call.enqueue(object : Callback<SignatureSubmittedNotificationResponse> {
            override fun onResponse(
                call: Call<SignatureSubmittedNotificationResponse>,
                response: Response<SignatureSubmittedNotificationResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    }catch (e:Exception){
                        callBack.onError(context.resources.getString(R.string
                                .str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<SignatureSubmittedNotificationResponse>, t: Throwable?) {
                try {
                    callBack.onError(
                        (t?.cause as ErrnoException).errno.toString()
                    )
                }catch (e: Exception){
                    callBack.onError(context.resources.getString(R.string
                            .str_server_timeout))
                }
            }
        })
    }

    override fun getAuthorizationCheckPendingUpdateApi(
        callBack: ApiCallBack<AuthorizationPendingUpdateResponse>,
        data: AuthorizationPendingUpdateRequest,
        context: Context
    ) {
        val retrofitInterface = RetrofitInstance.client.create(RetrofitService::class.java)
        // Queries the pendingMobileUpdateMobile layout through _find, the same layout the
        // notification call reaches through its records path.
        val call = retrofitInterface.getAuthorizationCheckPendingUpdate(
            SharePreferenceUtil.getPrefBaseUrl(
                context
            ) + "layouts/pendingMobileUpdateMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!, "application/json", data
        )
        call.enqueue(object : Callback<AuthorizationPendingUpdateResponse> {
            override fun onResponse(
                call: Call<AuthorizationPendingUpdateResponse>,
                response: Response<AuthorizationPendingUpdateResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        // If the error body holds no messages, the caller gets an empty string
                        // here rather than the server-timeout text.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    }catch (e: Exception){
                        callBack.onError(context.resources.getString(R.string
                                .str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<AuthorizationPendingUpdateResponse>, t: Throwable?) {
                try {
                    // The cast applies to the cause, not to the throwable itself, so an
                    // ErrnoException passed directly as t still ends in the server-timeout text.
                    callBack.onError(
                        (t?.cause as ErrnoException).errno.toString()
                    )
                }catch (e: Exception){
                    callBack.onError(context.resources.getString(R.string
                            .str_server_timeout))
                }
            }
        })
    }
}
