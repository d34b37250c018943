/*
 * Relays the module call's list or error unchanged to the dashboard-new caller, on the path where
 * the item request failed and null was passed.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.room.PushNotificationDataField

class PushNotificationDashboardNewErrorCallback(
    private val parent: PushNotificationRepositoryGetPushNotificationDashboardNewClosure
) : ApiCallBack<List<PushNotificationDataField>> {
    override fun onSuccess(list: List<PushNotificationDataField>) {
        parent.callBack.onSuccess(list)
    }

    override fun onError(error: String?) {
        parent.callBack.onError(error)
    }

}
