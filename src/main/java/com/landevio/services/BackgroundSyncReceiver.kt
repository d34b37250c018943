/*
 * Checks for new message history when a broadcast arrives, unless the shared IS_API_CALLING flag
 * shows a sync is already running. A MessageRepository gets the request that
 * AppUtil.messageHistoryAPIRequest builds with true, and reports back an Int count through
 * ApiCallBack. A positive count goes to NotificationHandler.handleNotifications. A private helper,
 * handleNotificationData, maps MessageHistoryData items onto MessageHistoryDataField rows for
 * children in the full-access child list. It does this on an IO coroutine and raises a
 * notification for the number of rows it matched.
 */
package com.landevio.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ChildListDao
import com.landevio.model.MessageHistoryData
import com.landevio.repository.MessageRepository
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.IS_API_CALLING
import com.landevio.util.SharePreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackgroundSyncReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.e("Service", "BackgroundSyncReceiver")
        // A sync started by another receiver holds this flag, so the broadcast is dropped rather
        // than queued.
        if (!IS_API_CALLING) {
            setUpViewModel(context)
        }
    }

    private fun setUpViewModel(context: Context) {
        val messageRepository = MessageRepository(context)
        messageRepository.getMessageHistoryAlarmService(
            AppUtil.messageHistoryAPIRequest(
                context, true
            ),
            object : ApiCallBack<Int> {
                override fun onSuccess(data: Int) {
                    // A count of zero or less means there is nothing new, so no notification is
                    // posted.
                    if (data > 0) {
                        NotificationHandler.handleNotifications(context, data)
                    }
                }

                override fun onError(error: String?) {

                }
            })

    }

    /**
     * Only children from the full-access preference list produce rows, so messages for any other
     * child ID are left out of the notification count.
     */
    private fun handleNotificationData(data: ArrayList<MessageHistoryData>?, context: Context) {
        if (!AppUtil.isCollectionEmpty(data)) {
            CoroutineScope(Dispatchers.IO).launch {
                val listMessageData = ArrayList<MessageHistoryDataField>()
                try {
                    val listAllChild: ArrayList<ChildListDao> =
                        SharePreferenceUtil.getPrefChildListWithFullAccess(context)
                    for (item in data!!) {
                        val messageHistoryFieldData = item.fieldData
                        // The break below stops at the first child whose ID matches, so each
                        // message yields at most one row even if the list repeats a child ID.
                        for (child in listAllChild) {
                            if (child.childID == messageHistoryFieldData?.childID) {
                                val messageHistoryDataField = MessageHistoryDataField()
                                // Any of these !! operators throws if the field is null. The outer
                                // catch then ends the loop, but rows added before that point are
                                // kept and still counted.
                                messageHistoryDataField.messageId =
                                    messageHistoryFieldData?.mobileMessageID!!
                                messageHistoryDataField.child_id =
                                    messageHistoryFieldData?.childID!!
                                messageHistoryDataField.childName = child.firstName
                                messageHistoryDataField.account_name =
                                    messageHistoryFieldData?.accountName!!
                                messageHistoryDataField.message =
                                    messageHistoryFieldData?.messageText!!
                                messageHistoryDataField.timestamp =
                                    messageHistoryFieldData?.createTS!!
                                // Each new row starts with status 0, whatever the server data
                                // holds.
                                messageHistoryDataField.status = 0
                                messageHistoryDataField.source =
                                    messageHistoryFieldData?.source!!
                                listMessageData.add(messageHistoryDataField)
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // The count is the number of matched rows, not the number received: 5 messages of
                // which 3 belong to listed children notify with 3.
                if (!AppUtil.isCollectionEmpty(listMessageData)) {
                    NotificationHandler.handleNotifications(context, listMessageData.size)
                }
            }
        }

    }
}
