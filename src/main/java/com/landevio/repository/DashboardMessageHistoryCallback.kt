/*
 * Handles the result of a dashboard message history request. It always loads the dashboard push
 * notifications first, and only then reports to the callback held by the closure it receives. The
 * push notification result never changes the outcome. A response with a body and a first message
 * code of 0 is saved through the closure's repository with its read flag and passed on as success;
 * anything else becomes an error. When the history request itself failed, the push notifications
 * are still loaded before the failure is reported.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.MessageHistoryResponse
import com.landevio.room.PushNotificationDataField

class DashboardMessageHistoryCallback(private val runnable: MessageRepositoryGetMessageHistoryDashboardClosure) :
    ApiCallBack<MessageHistoryResponse> {
    override fun onSuccess(messageHistorydata: MessageHistoryResponse) {
        PushNotificationRepository(runnable.repository.context).getPushNotificationDashboardNew(
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(pushNotiData: List<PushNotificationDataField>) {
                    // The loaded push notification list is not read here; only the history
                    // response decides between storing it and reporting an error with a null
                    // message.
                    if (messageHistorydata.response != null && messageHistorydata.messages!![0].code == 0) {
                        runnable.repository.insertMessageHistoryInDB(
                            messageHistorydata.response?.data,
                            runnable.isReadFlag
                        )
                        runnable.callBack.onSuccess(messageHistorydata)
                    } else {
                        runnable.callBack.onError(null)
                    }
                }

                override fun onError(error: String?) {
                    // The history is stored even when the push notifications could not be loaded
                    if (messageHistorydata.response != null && messageHistorydata.messages!![0].code == 0) {
                        runnable.repository.insertMessageHistoryInDB(
                            messageHistorydata.response?.data,
                            runnable.isReadFlag
                        )
                        runnable.callBack.onSuccess(messageHistorydata)
                    } else {
                        runnable.callBack.onError(error)
                    }
                }
            })
    }

    override fun onError(error: String?) {
        PushNotificationRepository(runnable.repository.context).getPushNotificationDashboardNew(
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(data: List<PushNotificationDataField>) {
                    runnable.callBack.onError(error)
                }

                override fun onError(error: String?) {
                    // This error parameter shadows the outer one, so the push notification error
                    // is reported here rather than the history request's error.
                    runnable.callBack.onError(error)
                }
            })
    }
}
