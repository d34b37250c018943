/*
 * Runs a push-notification sync when a broadcast arrives, guarded by the shared IS_API_CALLING
 * flag. onReceive sets the flag, and each callback and the catch block clear it. When a push
 * access token is stored and AppUtil reports that the un-deleted-token interval has passed, the
 * token is closed through AccessTokenRepository first, and the fetch runs only after that
 * succeeds. Otherwise the fetch runs at once. Fetched records are split by recordType into "item"
 * and "module" lists, and each list goes to its own NotificationHandler method, only while the
 * push setting is "on".
 */
package com.landevio.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.landevio.interfaces.ApiCallBack
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.PushNotificationRepository
import com.landevio.room.PushNotificationDataField
import com.landevio.util.AppUtil
import com.landevio.util.IS_API_CALLING
import com.landevio.util.SharePreferenceUtil

class ForegroundSyncPushNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.e("Service", "ForegroundSyncPushNotificationReceiver")
        // The flag is set before any async work begins, so a broadcast that arrives while this
        // sync is pending takes the else branch.
        if (!IS_API_CALLING) {
            IS_API_CALLING = true
            setUpViewModel(context)
            Log.e("Service", "ForegroundSyncPushNotificationReceiver:-If")
        } else {
            Log.e("Service", "ForegroundSyncPushNotificationReceiver:-else")
        }
    }

    private fun setUpViewModel(context: Context) {
        try {
            val accessTokenPushNotification =
                SharePreferenceUtil.getPrefAccessTokenPushNotification(
                    context
                )
            // Both conditions must hold. For example, a stored token whose interval has not passed
            // skips the close step and fetches directly.
            if (!AppUtil.isStringEmpty(accessTokenPushNotification) && AppUtil.isUnDeletedTokenExpiredTimeInterval(
                    context
                )
            ) {
                AccessTokenRepository.closeUnDeletedAccessTokenPushNotificationService(
                    accessTokenPushNotification!!,
                    context,
                    object : ApiCallBack<String> {
                        // The fetch is chained to a successful close. If the close fails, the flag
                        // is released and nothing is fetched on this broadcast.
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
            // Releases the flag if reading preferences or starting the request throws, so later
            // broadcasts can run again.
            IS_API_CALLING = false
        }
    }

    private fun callAPI(context: Context) {
        val pushNotificationRepository = PushNotificationRepository(context)
        pushNotificationRepository.getPushNotificationAlarmService(
            object : ApiCallBack<List<PushNotificationDataField>> {
                override fun onSuccess(data: List<PushNotificationDataField>) {

                    // The setting is compared ignoring case, so "ON" or "On" also enables
                    // notifications.
                    if (!AppUtil.isCollectionEmpty(data) &&
                        SharePreferenceUtil.getPrefPushNotificationOnOffSetting(
                            context
                        ).equals("on", true)
                    ) {

                        // Records whose recordType is neither "item" nor "module" fall into
                        // neither list and are ignored.
                        val listItemData =
                            data.filter { (it.recordType == "item") }
                        val listModuleData = data.filter { (it.recordType == "module") }

                        if (!AppUtil.isCollectionEmpty(listItemData)) {
                            NotificationHandler.handleItemPushNotifications(
                                context,
                                listItemData
                            )
                        }

                        if (!AppUtil.isCollectionEmpty(listModuleData)) {
                            NotificationHandler.handleModulePushNotifications(
                                context,
                                listModuleData
                            )
                        }

                    }
                    // The flag is cleared whether or not any notification was shown, including
                    // when the list is empty or the setting is off.
                    IS_API_CALLING = false
                }

                override fun onError(error: String?) {
                    IS_API_CALLING = false
                }
            })
    }
}
