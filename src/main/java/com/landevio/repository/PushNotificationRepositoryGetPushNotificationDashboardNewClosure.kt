/*
 * Takes the result of an item request for a query the caller supplies and runs the repository's
 * module call with that query in both branches, passing the response on success or null on
 * failure. Two separate callback objects forward the module call's outcome, and each simply relays
 * it to callBack.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.room.PushNotificationDataField

class PushNotificationRepositoryGetPushNotificationDashboardNewClosure(
     private val repository: PushNotificationRepository,
     val query: PushNotificationItemRequestMobileRequest,
    val callBack: ApiCallBack<List<PushNotificationDataField>>
    ) : ApiCallBack<PushNotificationItemRequestMobileResponse> {
    override fun onSuccess(data: PushNotificationItemRequestMobileResponse) {
        repository.callPushNotificationModuleAPI(query, data, PushNotificationDashboardNewSuccessCallback(this))
    }

    // The item request failed: continue with the module call without a response
    override fun onError(error: String?) {
        repository.callPushNotificationModuleAPI(query, null, PushNotificationDashboardNewErrorCallback(this))
    }

}
