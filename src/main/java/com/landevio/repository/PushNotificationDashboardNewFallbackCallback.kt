/*
 * Gives the wrapped callback an empty error whatever the token close returns; only onError is ever
 * called on it.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack

class PushNotificationDashboardNewFallbackCallback(
    private val callBack: ApiCallBack<*>
    ) : ApiCallBack<String> {
    override fun onSuccess(data: String) {
        callBack.onError("")
    }

    override fun onError(error: String?) {
        callBack.onError("")
    }

}
