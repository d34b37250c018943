/*
 * Runs a message-history sync each time a broadcast arrives, using the same IS_API_CALLING guard
 * as the push-notification receiver. onReceive sets the flag, and every completion or failure path
 * clears it. If a message access token is stored and the un-deleted-token interval has passed,
 * that token is closed before the message history request is sent. A positive count from the
 * repository posts a notification.
 */
package com.landevio.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.landevio.interfaces.ApiCallBack
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.MessageRepository
import com.landevio.util.AppUtil
import com.landevio.util.IS_API_CALLING
import com.landevio.util.SharePreferenceUtil

class ForegroundSyncReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.e("Service", "ForegroundMessageSyncReceiver")
        // Checking and setting the shared flag here keeps this sync from running alongside the
        // push-notification sync, since both receivers use the same flag.
        if (!IS_API_CALLING) {
            IS_API_CALLING = true
            setUpViewModel(context)
            Log.e("Service", "ForegroundMessageSyncReceiver:-If")
        } else {
            Log.e("Service", "ForegroundMessageSyncReceiver:-else")
        }
    }

    private fun setUpViewModel(context: Context) {
        try {
            val accessTokenMessage = SharePreferenceUtil.getPrefAccessTokenMessage(
                context
            )
            if (!AppUtil.isStringEmpty(accessTokenMessage) && AppUtil.isUnDeletedTokenExpiredTimeInterval(
                    context
                )
            ) {
                // callAPI runs only from onSuccess, so a failed close skips the fetch and releases
                // the flag.
                AccessTokenRepository.closeUnDeletedAccessTokenMessageService(
                    accessTokenMessage!!,
                    context,
                    object : ApiCallBack<String> {
                        override fun onSuccess(data: String) {
                            callAPI(context)
                        }

                        override fun onError(error: String?) {
                            IS_API_CALLING = false
                        }
                    })
            } else {
                callAPI(context)
            }
        } catch (e: Exception) {
            // A thrown exception would otherwise leave the flag set, which would block every later
            // sync.
            IS_API_CALLING = false
        }
    }

    private fun callAPI(context: Context) {
        val messageRepository = MessageRepository(context)
        messageRepository.getMessageHistoryAlarmService(
            AppUtil.messageHistoryAPIRequest(
                context, true
            ), object : ApiCallBack<Int> {
                override fun onSuccess(data: Int) {

                    if (data > 0) {
                        NotificationHandler.handleNotifications(context, data)
                    }
                    // The flag is released after a count of zero as well, so the next timer tick
                    // can sync again.
                    IS_API_CALLING = false
                }

                override fun onError(error: String?) {
                    IS_API_CALLING = false
                }
            })
    }
}
