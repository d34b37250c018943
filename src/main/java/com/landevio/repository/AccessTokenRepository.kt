/*
 * Opens and closes server sessions for several separate token slots. Each open method posts the
 * stored login credentials to the stored base URL plus "sessions" and hands the asynchronous
 * result to a dedicated callback object, together with the caller's ApiCallBack and context. Each
 * close method takes a token from one slot (the main access-token preference, the message
 * preference, the push-notification preference or Global.tokenMessageItemClick) or from its
 * argument. It sends closeSessions to the base URL plus "sessions/" plus
 * AppUtil.splitToken(token), then clears a slot once the call ends, whether it succeeded or
 * failed. A close method can only act on a token already in its slot, so a slot's get call must
 * come before its close call.
 */
package com.landevio.repository

import android.content.Context
import android.util.Log
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.manager.Global
import com.landevio.model.AccessTokenResponse
import com.landevio.model.CloseSessionResponse
import com.landevio.networking.RetrofitInstance
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A stateless singleton: every method reads what it needs from SharePreferenceUtil or Global on
 * each call, and all results come back through Retrofit's enqueue callbacks rather than as return
 * values.
 */
object AccessTokenRepository {
    /**
     * Opens a session for the main flow. There is no try block, so a null stored login credential
     * makes the !! below throw to the caller instead of reporting through callBack.
     */
    fun getAccessToken(context: Context, callBack: ApiCallBack<AccessTokenResponse>) {
        // A new service proxy is built on each call from the shared RetrofitInstance.client, and
        // the full URL is passed per request.
        val sessionServices = RetrofitInstance.client.create(
            RetrofitService::class.java
        )
        // Plain concatenation adds no separator, so the stored base URL must already end with one;
        // a base ending in "/" yields base + "sessions".
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions"
        // The raw stored credentials are first converted by AppUtil.getCredentials, and the result
        // is sent as the credential argument with a JSON content type.
        sessionServices.getAccessToken(
            url,
            AppUtil.getCredentials(SharePreferenceUtil.getPrefLoginCredentials(context)!!),
            "application/json"
        ).enqueue(AccessTokenRepositoryGetAccessTokenClosure(callBack, context))
    }

    /**
     * Closes the main session without telling the caller anything. It does nothing when the stored
     * token is empty, and the empty catch absorbs any exception, including a null preference
     * hitting !!.
     */
    fun closeAccessToken(context: Context) {
        try {
            val strToken = SharePreferenceUtil.getPrefAccessToken(context)!!
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                // The same token is used twice: once in split form as the last path segment, and
                // once whole as the credential argument on the next line.
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        // Retrofit calls onResponse for any HTTP reply, including error statuses,
                        // so the stored token is cleared even when the server rejects the close.
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            SharePreferenceUtil.setPrefAccessToken(context, "")
                        }

                        // On a network failure the token is cleared as well, so a failed close is
                        // never retried from this slot.
                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            SharePreferenceUtil.setPrefAccessToken(context, "")
                        }
                    })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Works like closeAccessToken but reports the outcome. onSuccess("") fires after any HTTP
     * reply and onError fires on a network failure. A null token is swallowed by the catch, and
     * then no callback fires at all.
     */
    fun closeAccessTokenSingleCall(context: Context, callBack: ApiCallBack<String>) {
        try {
            val strToken = SharePreferenceUtil.getPrefAccessToken(context)!!
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            SharePreferenceUtil.setPrefAccessToken(context, "")
                            callBack.onSuccess("")
                        }

                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            SharePreferenceUtil.setPrefAccessToken(context, "")
                            callBack.onError(context.getString(R.string.str_something_went_wrong))
                        }
                    })
            } else {
                // An empty slot counts as already closed, so the caller can continue at once
                // without a network call.
                callBack.onSuccess("")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Matches getAccessToken in URL, credentials and missing exception handling. Only the callback
     * object that receives the result differs, so a response is handled along the
     * notification-item path.
     */
    fun getAccessTokenNotificationItemClick(context: Context, callBack: ApiCallBack<AccessTokenResponse>) {
        val sessionServices = RetrofitInstance.client.create(
            RetrofitService::class.java
        )
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions"
        sessionServices.getAccessToken(
            url,
            AppUtil.getCredentials(SharePreferenceUtil.getPrefLoginCredentials(context)!!),
            "application/json"
        ).enqueue(AccessTokenRepositoryGetAccessTokenNotificationItemClickClosure(callBack, context))
    }

    /**
     * The notification-item session keeps its token in Global.tokenMessageItemClick, which is
     * shared in-process state, not in preferences. That slot has to be filled before this close
     * can send a request.
     */
    fun closeAccessTokenNotificationItemClick(context: Context, callBack: ApiCallBack<String>) {
        try {
            val strToken = Global.tokenMessageItemClick
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            // The global slot is reset on both outcomes, so a later
                            // notification-item close with no new token takes the empty branch and
                            // succeeds at once.
                            Global.tokenMessageItemClick = ""
                            callBack.onSuccess("")
                        }

                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            Global.tokenMessageItemClick = ""
                            callBack.onError(context.getString(R.string.str_something_went_wrong))
                        }
                    })
            } else {
                callBack.onSuccess("")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike getAccessToken, this version checks the converted credential and catches exceptions,
     * so every failure it can see reaches callBack.onError.
     */
    fun getAccessTokenMessageSycService(context: Context, callBack: ApiCallBack<AccessTokenResponse>) {
        try {
            // If the stored credentials are null, !! throws here and the catch below reports a
            // server-timeout error.
            val credential = AppUtil.getCredentials(SharePreferenceUtil.getPrefLoginCredentials(context)!!)
            if (!AppUtil.isStringEmpty(credential)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val url = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions"
                sessionServices.getAccessToken(url, credential, "application/json")
                    .enqueue(AccessTokenRepositoryGetAccessTokenMessageSycServiceClosure(callBack, context))
            } else {
                // An empty converted credential is reported with the same server-timeout message
                // as an exception, so the caller cannot tell the two cases apart.
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        } catch (e: Exception) {
            Log.e("AccessTokenRepository", "Exception Handling")
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    /**
     * Closes the message-service session with no empty check and no try block. An empty stored
     * message token is still sent, and a null one throws from !! to the caller.
     */
    fun closeAccessTokenMessageSycService(context: Context, callBack: ApiCallBack<String>) {
        val sessionServices = RetrofitInstance.client.create(
            RetrofitService::class.java
        )
        // The message-token preference is read twice, once for the path segment and once for the
        // credential argument, so both reads must give the same value.
        sessionServices.closeSessions(
            (SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(SharePreferenceUtil.getPrefAccessTokenMessage(
                context
            )!!)),
            SharePreferenceUtil.getPrefAccessTokenMessage(context)!!,
            "application/json"
        ).enqueue(object : Callback<CloseSessionResponse?> {
            override fun onResponse(
                call: Call<CloseSessionResponse?>?,
                response: Response<CloseSessionResponse?>
            ) {
                // Only the message-token preference is cleared here; the main access-token slot is
                // left as it is.
                SharePreferenceUtil.setPrefAccessTokenMessage(context, "")
                callBack.onSuccess("")
            }

            override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                Log.v("MessageRepository", "Token Fail to close")
                SharePreferenceUtil.setPrefAccessTokenMessage(context, "")
                callBack.onError(context.getString(R.string.str_something_went_wrong))
            }
        })
    }

    /**
     * Mirrors getAccessTokenMessageSycService for the push-notification flow, including the
     * server-timeout error for an empty credential or any exception, but sends the result to the
     * push-notification callback object.
     */
    fun getAccessTokenPushNotificationSycService(context: Context, callBack: ApiCallBack<AccessTokenResponse>) {
        try {
            val credential = AppUtil.getCredentials(SharePreferenceUtil.getPrefLoginCredentials(context)!!)
            if (!AppUtil.isStringEmpty(credential)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val url = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions"
                sessionServices.getAccessToken(url, credential, "application/json")
                    .enqueue(AccessTokenRepositoryGetAccessTokenPushNotificationSycServiceClosure(callBack, context))
            } else {
                Log.e("AccessTokenRepository", "Exception Handling")
                callBack.onError(context.resources.getString(R.string.str_server_timeout))
            }
        } catch (e: Exception) {
            Log.e("AccessTokenRepository", "Exception Handling")
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    /**
     * Same pattern as closeAccessTokenSingleCall, but it uses the push-notification token
     * preference and clears only that slot.
     */
    fun closeAccessTokenPushNotificationSycService(context: Context, callBack: ApiCallBack<String>) {
        try {
            // A null preference throws at !! and the empty catch absorbs it, so callBack gets
            // neither onSuccess nor onError in that case.
            val strToken = SharePreferenceUtil.getPrefAccessTokenPushNotification(context)!!
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            SharePreferenceUtil.setPrefAccessTokenPushNotification(context, "")
                            callBack.onSuccess("")
                        }

                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            SharePreferenceUtil.setPrefAccessTokenPushNotification(context, "")
                            callBack.onError(context.getString(R.string.str_something_went_wrong))
                        }
                    })
            } else {
                callBack.onSuccess("")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Closes a token given by the caller instead of one read from a slot. Whatever token is
     * passed, the main access-token preference is what gets cleared when the call ends.
     */
    fun closeUnDeletedAccessToken(strToken: String, context: Context, callBack: ApiCallBack<String>) {
        try {
            // An empty token skips the request and fires no callback, unlike the stored-token
            // close methods, which report onSuccess("") in that case.
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            // This clears the main stored token even if it differs from strToken.
                            SharePreferenceUtil.setPrefAccessToken(context, "")
                            callBack.onSuccess("")
                        }

                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            SharePreferenceUtil.setPrefAccessToken(context, "")
                            callBack.onError(context.getString(R.string.str_something_went_wrong))
                        }
                    })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Closes a caller-supplied token and clears the message-token preference on either outcome. An
     * empty token gives no request and no callback.
     */
    fun closeUnDeletedAccessTokenMessageService(strToken: String, context: Context, callBack: ApiCallBack<String>) {
        try {
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            // The message-token slot is reset here, so a later
                            // closeAccessTokenMessageSycService would send an empty token.
                            SharePreferenceUtil.setPrefAccessTokenMessage(context, "")
                            callBack.onSuccess("")
                        }

                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            SharePreferenceUtil.setPrefAccessTokenMessage(context, "")
                            callBack.onError(context.getString(R.string.str_something_went_wrong))
                        }
                    })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Closes a caller-supplied token and clears the push-notification token preference when the
     * call ends. An empty token or a thrown exception leaves callBack without any callback.
     */
    fun closeUnDeletedAccessTokenPushNotificationService(strToken: String, context: Context, callBack: ApiCallBack<String>) {
        try {
            if (!AppUtil.isStringEmpty(strToken)) {
                val sessionServices = RetrofitInstance.client.create(
                    RetrofitService::class.java
                )
                val uri = SharePreferenceUtil.getPrefBaseUrl(context) + "sessions/" + AppUtil.splitToken(strToken)
                sessionServices.closeSessions(uri, strToken, "application/json")
                    .enqueue(object : Callback<CloseSessionResponse?> {
                        override fun onResponse(
                            call: Call<CloseSessionResponse?>?,
                            response: Response<CloseSessionResponse?>
                        ) {
                            // After this reset, closeAccessTokenPushNotificationSycService finds
                            // an empty slot and reports success without a network call.
                            SharePreferenceUtil.setPrefAccessTokenPushNotification(context, "")
                            callBack.onSuccess("")
                        }

                        override fun onFailure(call: Call<CloseSessionResponse?>?, t: Throwable?) {
                            Log.v("MessageRepository", "Token Fail to close")
                            SharePreferenceUtil.setPrefAccessTokenPushNotification(context, "")
                            callBack.onError(context.getString(R.string.str_something_went_wrong))
                        }
                    })
            }
        } catch (e: Exception) {
        }
    }
}
