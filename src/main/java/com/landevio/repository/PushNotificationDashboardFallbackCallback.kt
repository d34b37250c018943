/*
 * Runs after an exception in the dashboard flow: the caller gets an empty error whether or not the
 * token close succeeds.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack

class PushNotificationDashboardFallbackCallback(
    private val parent: PushNotificationRepositoryGetPushNotificationDashboardClosure
) : ApiCallBack<String> {
    override fun onSuccess(data: String) {
        parent.callBack.onError("")
    }

    override fun onError(error: String?) {
        parent.callBack.onError("")
    }

}
