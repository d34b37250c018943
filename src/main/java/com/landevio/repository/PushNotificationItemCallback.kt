/*
 * Feeds the result of an item-request call into the repository's push-notification module call,
 * and the module call runs with the same query in both outcomes. A successful response is passed
 * along; on error, null is passed instead. The list or error from the module call is then handed
 * unchanged to the callback held by outer.parent, so the item request itself never reports to that
 * callback directly.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.room.PushNotificationDataField

class PushNotificationItemCallback(
    private val outer: PushNotificationChildListCallback,
    private val query: PushNotificationItemRequestMobileRequest
) : ApiCallBack<PushNotificationItemRequestMobileResponse> {
    override fun onSuccess(data: PushNotificationItemRequestMobileResponse) {
        outer.parent.repository.callPushNotificationModuleAPI(query, data,
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(data: List<PushNotificationDataField>) {
                    outer.parent.callBack.onSuccess(data)
                }
                override fun onError(error: String?) {
                    outer.parent.callBack.onError(error)
                }
            })
    }
    /**
     * An item-request failure does not stop the flow: the module call still runs, with null as the
     * response, and this error string is dropped.
     */
    override fun onError(error: String?) {
        outer.parent.repository.callPushNotificationModuleAPI(query, null,
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(data: List<PushNotificationDataField>) {
                    outer.parent.callBack.onSuccess(data)
                }
                override fun onError(error: String?) {
                    outer.parent.callBack.onError(error)
                }
            })
    }
}
