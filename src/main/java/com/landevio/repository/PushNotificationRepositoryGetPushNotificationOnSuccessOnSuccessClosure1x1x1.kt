package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.room.PushNotificationDataField

class PushNotificationRepositoryGetPushNotificationOnSuccessOnSuccessClosure1x1x1(
    private val outer: GetPushNotificationSuccessCallBack,
    private val query: PushNotificationItemRequestMobileRequest
) : ApiCallBack<PushNotificationItemRequestMobileResponse> {
    override fun onSuccess(data: PushNotificationItemRequestMobileResponse) {
        outer.outer.outer.callPushNotificationModuleAPI(query, data,
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(data: List<PushNotificationDataField>) {
                    outer.outer.callBack.onSuccess(data)
                }
                override fun onError(error: String) {
                    outer.outer.callBack.onError(error)
                }
            })
    }
    override fun onError(error: String) {
        outer.outer.outer.callPushNotificationModuleAPI(query, null,
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(data: List<PushNotificationDataField>) {
                    outer.outer.callBack.onSuccess(data)
                }
                override fun onError(error: String) {
                    outer.outer.callBack.onError(error)
                }
            })
    }
}
