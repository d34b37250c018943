/*
 * Continues the alarm-service flow once an access token is obtained. It builds the
 * push-notification request; if the query array has entries, it starts the alarm-service item
 * request, and otherwise, or on any exception, it closes the token through the sync-service close
 * and ends with an error. The item and sync callbacks read repository and callBack through this
 * object.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.room.PushNotificationDataField
import com.landevio.util.ApiRequestUtil
import com.landevio.util.AppUtil

class PushNotificationRepositoryGetPushNotificationAlarmServiceClosure(
     val repository: PushNotificationRepository,
     val callBack: ApiCallBack<List<PushNotificationDataField>>
 ) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(accessTokenResponse: AccessTokenResponse) {
        try {
            val mobileReq = ApiRequestUtil.pushNotificationAPIRequest(repository.context)
            if (!AppUtil.isCollectionEmpty(mobileReq.queryArray)) {
                repository.getPushNotificationItemAPIAlarmService(
                    mobileReq,
                    PushNotificationAlarmItemCallback(this, mobileReq)
                )
            } else {
                // Nothing to query: close the token, then report error code "1048"
                AccessTokenRepository.closeAccessTokenPushNotificationSycService(repository.context,PushNotificationAlarmSyncCallback(this))

            }
        } catch (e: Exception) {
            AccessTokenRepository.closeAccessTokenPushNotificationSycService(repository.context,PushNotificationAlarmSyncFallbackCallback(this))

        }
    }

    /**
     * A failed token fetch goes straight to the caller, with no token close attempted.
     */
    override fun onError(errorMsg: String?) {
        callBack.onError(errorMsg)
    }
}
