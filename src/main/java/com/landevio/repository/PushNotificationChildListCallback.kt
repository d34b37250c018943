/*
 * Handles the child list fetched for push notifications. A non-empty list starts the
 * push-notification item request, handled by PushNotificationItemCallback with this object and the
 * request. An empty list, an exception or a failed fetch instead closes the token through
 * closeAccessTokenSingleCall and then reports an error to the caller.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ChildListDao
import com.landevio.util.ApiRequestUtil
import com.landevio.util.AppUtil

class PushNotificationChildListCallback(
    val parent: PushNotificationRepositoryGetPushNotificationClosure
) : ApiCallBack<ArrayList<ChildListDao>> {
    override fun onSuccess(data: ArrayList<ChildListDao>) {
        try {
            // The request is built before the emptiness check, so an exception while building it
            // lands in the catch block.
            val request = ApiRequestUtil.pushNotificationAPIRequest(parent.repository.context)
            if (!AppUtil.isCollectionEmpty(data)) {
                parent.repository.getPushNotificationItemAPI(
                    request,
                    PushNotificationItemCallback(this, request)
                )
            } else {
                // No children: close the token, then report error code "1048"
                AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context,object: ApiCallBack<String>{
                    override fun onSuccess(data: String) {
                        parent.callBack.onError("1048")
                    }
                    override fun onError(error: String?) {
                        parent.callBack.onError("")
                    }

                })
            }
        } catch (e: Exception) {
            // Any exception here ends with an empty error once the token close returns, whatever
            // its outcome.
            AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context,object: ApiCallBack<String>{
                override fun onSuccess(data: String) {
                    parent.callBack.onError("")
                }
                override fun onError(error: String?) {
                    parent.callBack.onError("")
                }

            })
        }
    }

    /**
     * Fetch failed: if the token close succeeds the fetch's error is reported; if not, the close's
     * error replaces it.
     */
    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context,object: ApiCallBack<String>{
            override fun onSuccess(data: String) {
                parent.callBack.onError(error)
            }
            override fun onError(errorr: String?) {
                parent.callBack.onError(errorr)
            }

        })
    }

}
