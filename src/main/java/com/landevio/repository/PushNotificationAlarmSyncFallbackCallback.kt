/*
 * Runs after an exception in the alarm flow: the caller gets an empty error whether or not the
 * token close succeeds.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack

class PushNotificationAlarmSyncFallbackCallback(
    private val parent: PushNotificationRepositoryGetPushNotificationAlarmServiceClosure
) : ApiCallBack<String> {
    override fun onSuccess(data: String) {
        parent.callBack.onError("")
    }

    override fun onError(error: String?) {
        parent.callBack.onError("")
    }

}
