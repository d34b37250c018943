package com.landevio.repository

import com.landevio.interfaces.ApiCallBack

class PushNotificationRepositoryGetPushNotificationDashboardNewClosure3(
    private val callBack: ApiCallBack<*>
    ) : ApiCallBack<String> {
    override fun onSuccess(data: String) {
        callBack.onError("")
    }

    override fun onError(error: String?) {
        callBack.onError("")
    }

}
