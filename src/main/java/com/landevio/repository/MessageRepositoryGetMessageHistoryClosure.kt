/*
 * Fetches the message history once an access token exists, then releases the token with
 * closeAccessTokenSingleCall before telling the caller anything. The request is posted to the main
 * looper with a 2000 ms delay, so the callback always fires later and never during this call. A
 * successful response is saved with the given read flag and handed back unchanged. Any failure
 * along the way becomes an error.
 */
package com.landevio.repository

import android.os.Handler
import android.os.Looper
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse

class MessageRepositoryGetMessageHistoryClosure(
    val repository: MessageRepository,
    val query: MessageHistoryRequest,
    val isReadFlag: Int,
    val callBack: ApiCallBack<MessageHistoryResponse>
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        // Fetch the history shortly after the access token has been obtained
        Handler(Looper.getMainLooper()).postDelayed({

            repository.getMessageHistoryAPI(query, object : ApiCallBack<MessageHistoryResponse> {
                override fun onSuccess(data: MessageHistoryResponse) {
                    AccessTokenRepository.closeAccessTokenSingleCall(repository.context, object : ApiCallBack<String> {
                        override fun onSuccess(dataT: String) {
                            // firstOrNull makes a null or empty messages list count as failure,
                            // which is reported with a null error.
                            if (data.response != null && data.messages?.firstOrNull()?.code == 0) {
                                repository.insertMessageHistoryInDB(data.response?.data, isReadFlag)
                                callBack.onSuccess(data)
                            } else {
                                callBack.onError(null)
                            }
                        }

                        // Closing the token failed, so even a valid history is reported as an
                        // error and nothing is stored.
                        override fun onError(error: String?) {
                            callBack.onError(error)
                        }

                    })
                }

                override fun onError(error: String?) {
                    AccessTokenRepository.closeAccessTokenSingleCall(repository.context, object : ApiCallBack<String> {
                        override fun onSuccess(data: String) {
                            callBack.onError(error)
                        }

                        override fun onError(error: String?) {
                            callBack.onError(error)
                        }
                    })
                }
            })
        }, 2000)
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }


}
