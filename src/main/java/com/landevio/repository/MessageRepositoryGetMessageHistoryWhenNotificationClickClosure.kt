/*
 * Chains a token-gated message-history fetch for the notification-click path. Once the access
 * token arrives, it waits two seconds on the main thread and calls
 * getMessageHistoryAPIWhenNotificationClick. It then closes the token with
 * closeAccessTokenNotificationItemClick in both the success and error branches before answering
 * callBack. The history result is only stored and reported once that close call succeeds, and a
 * failed close turns every outcome into an error.
 */
package com.landevio.repository

import android.os.Handler
import android.os.Looper

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse

class MessageRepositoryGetMessageHistoryWhenNotificationClickClosure(
    private val repository: MessageRepository,
    private val query: MessageHistoryRequest,
    private val isReadFlag: Int,
    private val callBack: ApiCallBack<MessageHistoryResponse>
) : ApiCallBack<AccessTokenResponse> {

    override fun onSuccess(data: AccessTokenResponse) {
        Handler(Looper.getMainLooper()).postDelayed({
            repository.getMessageHistoryAPIWhenNotificationClick(query,
                object : ApiCallBack<MessageHistoryResponse> {
                    override fun onSuccess(data: MessageHistoryResponse) {
                        // ✅ Call Close Access Token Client After API Response
                        AccessTokenRepository.closeAccessTokenNotificationItemClick(
                            repository.context,
                            object : ApiCallBack<String> {
                                override fun onSuccess(dataT: String) {
                                    // Inside this callback, data is still the history response,
                                    // because the close result is named dataT. Success needs a
                                    // non-null response and a first message code of 0: code 0
                                    // stores and reports, while code 1 yields onError(null).
                                    if (data.response != null && data.messages!![0].code == 0) {
                                        // Rows are written with the caller's isReadFlag before
                                        // callBack.onSuccess, so the database already holds them
                                        // when the caller is notified.
                                        repository.insertMessageHistoryInDB(
                                            data.response?.data ?: null,
                                            isReadFlag
                                        )
                                        // ✅ Return Final Success Response
                                        callBack.onSuccess(data)
                                    } else {
                                        callBack.onError(null)
                                    }
                                }
                                override fun onError(error: String?) {
                                    callBack.onError(error)
                                }
                            }
                        )
                    }

                    override fun onError(error: String?) {
                        // ✅ Call API Close Access Token
                        AccessTokenRepository.closeAccessTokenNotificationItemClick(
                            repository.context,
                            object : ApiCallBack<String> {
                                override fun onSuccess(data: String) {
                                    // ✅ Return Final Errro Response
                                    callBack.onError(error)
                                }

                                // This error parameter shadows the API error, so a failed close
                                // reports its own message rather than the original one.
                                override fun onError(error: String?) {
                                    callBack.onError(error)
                                }
                            })
                    }
                })
        }, 2000L)
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
