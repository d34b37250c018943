/*
 * Bridges the dashboard item request to the repository's module call. Either outcome of the item
 * request triggers that call with the stored query, passing the response on success and null on
 * failure. The module call's list or error then goes to the closure's callback, and the item
 * request's own error text is not forwarded.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.room.PushNotificationDataField

class PushNotificationDashboardItemCallback(
    private val parent: PushNotificationRepositoryGetPushNotificationDashboardClosure,
    private val query: PushNotificationItemRequestMobileRequest
) : ApiCallBack<PushNotificationItemRequestMobileResponse> {
    override fun onSuccess(data: PushNotificationItemRequestMobileResponse) {
        // query is the same request the item call was sent with, so the module call gets a
        // matching request and response.
        parent.repository.callPushNotificationModuleAPI(query, data, object : ApiCallBack<List<PushNotificationDataField>> {
            override fun onSuccess(list: List<PushNotificationDataField>) {
                parent.callBack.onSuccess(list)
            }

            override fun onError(error: String?) {
                parent.callBack.onError(error)
            }
        })
    }

    // The item request failed: continue with the module call without a response
    override fun onError(error: String?) {
        parent.repository.callPushNotificationModuleAPI(query, null, object : ApiCallBack<List<PushNotificationDataField>> {
            override fun onSuccess(list: List<PushNotificationDataField>) {
                parent.callBack.onSuccess(list)
            }

            override fun onError(error: String?) {
                parent.callBack.onError(error)
            }
        })
    }

}
