/*
 * Sends a message once an access token is obtained. After a five-second delay on the main thread,
 * it calls sendMessageAPI. It then closes the token with closeAccessTokenSingleCall whether the
 * send succeeded or failed, and only then answers callBack. A token failure, a send failure and a
 * close failure each reach callBack.onError.
 */
package com.landevio.repository

import android.os.Handler
import android.os.Looper

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.SendMessageRequest
import com.landevio.model.SendMessageResponse

class MessageRepositorySendMessageClosure(
    private val repository: MessageRepository,
    private val query: SendMessageRequest,
    private val callBack: ApiCallBack<SendMessageResponse>
) : ApiCallBack<AccessTokenResponse> {

    override fun onSuccess(data: AccessTokenResponse) {
        Handler(Looper.getMainLooper()).postDelayed({
            repository.sendMessageAPI(query,
                object : ApiCallBack<SendMessageResponse> {
                    override fun onSuccess(data: SendMessageResponse) {
                        AccessTokenRepository.closeAccessTokenSingleCall(
                            repository.context,
                            object : ApiCallBack<String> {
                                override fun onSuccess(dataT: String) {
                                    // Success is judged by the first message code after the token
                                    // is closed: code 0 passes the whole response on, while code 5
                                    // becomes onError("5"). Messages must be non-null and
                                    // non-empty here.
                                    if (data.messages!![0].code == 0)
                                        callBack.onSuccess(data)
                                    else
                                        callBack.onError(data.messages!![0].code.toString())
                                }

                                override fun onError(error: String?) {
                                    callBack.onError(error)
                                }
                            }
                        )
                    }

                    override fun onError(error: String?) {
                        AccessTokenRepository.closeAccessTokenSingleCall(
                            repository.context,
                            object : ApiCallBack<String> {
                                override fun onSuccess(data: String) {
                                    callBack.onError(error)
                                }

                                // Here the close error shadows the send error, so the caller sees
                                // the close failure's message instead.
                                override fun onError(error: String?) {
                                    callBack.onError(error)
                                }
                            })
                    }
                })
        }, 5000L)
    }

    /**
     * Token acquisition failed, so no send is attempted.
     */
    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
