/*
 * Once a token is obtained, fetches the full-access child list and hands it to
 * PushNotificationChildListCallback, which reads repository and callBack from this object. A
 * failed token fetch goes straight to the caller.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.room.PushNotificationDataField

class PushNotificationRepositoryGetPushNotificationClosure(
     val repository: PushNotificationRepository,
    val callBack: ApiCallBack<List<PushNotificationDataField>>
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(accessTokenResponse: AccessTokenResponse) {
        ChildAccessRepository.getFullAccessChildListForPushNotification(repository.context,PushNotificationChildListCallback(this))
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
