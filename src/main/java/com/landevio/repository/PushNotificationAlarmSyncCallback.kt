/*
 * Turns the token-close result into the alarm caller's final error: "1048" after a successful
 * close, an empty error after a failed one.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack

class PushNotificationAlarmSyncCallback(
    private val parent: PushNotificationRepositoryGetPushNotificationAlarmServiceClosure
) : ApiCallBack<String> {
    override fun onSuccess(data: String) {
        parent.callBack.onError("1048")
    }

    override fun onError(error: String?) {
        parent.callBack.onError("")
    }

}
