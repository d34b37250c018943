/*
 * Requests item details once an access token has been obtained, then closes the token with
 * closeAccessTokenSingleCall before anything reaches callBack. The details result or error is held
 * in the nested callbacks until the close finishes, so the caller hears back only after the close.
 * If getting the token fails, no details request is made, and the error goes straight through.
 */
package com.landevio.repository

import android.content.Context
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ItemDetailsRequest
import com.landevio.model.ItemDetailsResponse

class PushNotificationRepositoryGetItemDetailsClosure(private val repository: PushNotificationRepository,
  private val query: ItemDetailsRequest, private val context: Context,
  private val callBack: ApiCallBack<ItemDetailsResponse>) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(dataT: AccessTokenResponse) {
        repository.getItemDetailsAPI(query, object : ApiCallBack<ItemDetailsResponse> {
            override fun onSuccess(data: ItemDetailsResponse) {
                // A successful details response is delivered only if the close also succeeds. If
                // the close fails, callBack gets the close error and the details are dropped.
                AccessTokenRepository.closeAccessTokenSingleCall(context,
                                                                 object : ApiCallBack<String> {
                                                                     override fun onSuccess(dataC: String) {
                                                                         callBack.onSuccess(data)
                                                                     }

                                                                     override fun onError(errorC: String?) {
                                                                         callBack.onError(errorC)
                                                                     }
                                                                 })
            }

            override fun onError(error: String?) {
                AccessTokenRepository.closeAccessTokenSingleCall(context,
                                                                 object : ApiCallBack<String> {
                                                                     // The close succeeded, so the original details error
                                                                     // is the one reported.
                                                                     override fun onSuccess(dataC: String) {
                                                                         callBack.onError(error)
                                                                     }

                                                                     // When both the details request and the close fail,
                                                                     // only the close error reaches callBack.
                                                                     override fun onError(errorC: String?) {
                                                                         callBack.onError(errorC)
                                                                     }
                                                                 })
            }
        })
    }

    /**
     * No token means no details request and no close call; the token error is forwarded unchanged.
     */
    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
