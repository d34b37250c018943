/*
 * Handles the access-token result for the dashboard history fetch: success schedules
 * getMessageHistoryAPI two seconds later on the main thread, and failure forwards the error to
 * callBack.
 */
package com.landevio.repository

import android.os.Handler
import android.os.Looper

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse

class MessageRepositoryGetMessageHistoryDashboardClosure(
    val repository: MessageRepository,
    val query: MessageHistoryRequest,
    val isReadFlag: Int,
    val callBack: ApiCallBack<MessageHistoryResponse>
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Passes itself, so that callback can read the public query, isReadFlag and callBack.
            repository.getMessageHistoryAPI(query, DashboardMessageHistoryCallback(this))
        }, 2000L)
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
