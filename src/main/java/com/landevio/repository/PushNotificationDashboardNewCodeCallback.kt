/*
 * Ends any flow after a token close: "1048" goes to the wrapped callback on success, an empty
 * error on failure.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack

class PushNotificationDashboardNewCodeCallback(
    private val callBack: ApiCallBack<*>
    ) : ApiCallBack<String> {
    override fun onSuccess(data: String) {
        callBack.onError("1048")
    }

    override fun onError(error: String?) {
        callBack.onError("")
    }

}
