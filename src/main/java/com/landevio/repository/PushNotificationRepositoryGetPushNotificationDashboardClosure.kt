/*
 * Continues the dashboard flow after a token is obtained. A request with a non-empty query array
 * starts the item request, and PushNotificationDashboardItemCallback turns its outcome into the
 * module call. An empty query array or any exception closes the token through the single-call
 * close and ends with an error. A failed token fetch goes straight to the caller without a close.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.room.PushNotificationDataField
import com.landevio.util.ApiRequestUtil
import com.landevio.util.AppUtil

class PushNotificationRepositoryGetPushNotificationDashboardClosure(
    val repository: PushNotificationRepository,
    val callBack: ApiCallBack<List<PushNotificationDataField>>
 ) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        try {
            val mobileReq = ApiRequestUtil.pushNotificationAPIRequest(repository.context)
            if (!AppUtil.isCollectionEmpty(mobileReq.queryArray)) {
                repository.getPushNotificationItemAPI(mobileReq, PushNotificationDashboardItemCallback(this, mobileReq))
            } else {
                // Nothing to query: close the token, then report error code "1048"
                AccessTokenRepository.closeAccessTokenSingleCall(repository.context,PushNotificationDashboardCodeCallback(this))
            }
        } catch (e: Exception) {

            AccessTokenRepository.closeAccessTokenSingleCall(repository.context,PushNotificationDashboardFallbackCallback(this))
        }
    }

    override fun onError(errorMsg: String?) {
        callBack.onError(errorMsg)
    }
}
