/*
 * Runs a background message sync once an access token has been obtained. It requests the message
 * history, closes the token, and stores only messages that belong to children with full access,
 * then reports how many new rows were inserted. Each step is chained through ApiCallBack objects,
 * so the token is closed on both the success and the failure path of the history request before
 * the Int callback is told anything. Filtering, the sync timestamp update and the database insert
 * run in a coroutine on the IO dispatcher. A non-empty history therefore reports its count from
 * that coroutine, not from the thread that delivered the response.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the access token result; callBack gets either the number of newly stored messages or an
 * error.
 */
class MessageRepositoryGetMessageHistoryAlarmServiceClosure(
    val repository: MessageRepository,
    val query: MessageHistoryRequest,
    val callBack: ApiCallBack<Int>
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        // The token response itself is not read; its arrival only starts the history request with
        // the given query.
        repository.getMessageHistoryAlarmServiceAPI(
            query,
            object : ApiCallBack<MessageHistoryResponse> {
                override fun onSuccess(messageHistoryData: MessageHistoryResponse) {
                    // Any exception that escapes this block still closes the token and ends in an
                    // error with an empty message.
                    try {
                        AccessTokenRepository.closeAccessTokenMessageSycService(
                            repository.context,
                            object : ApiCallBack<String> {
                                override fun onSuccess(dataT: String) {
                                    // Success needs a body and a first message code of 0;
                                    // otherwise the caller gets an error with an empty message,
                                    // and the token is already closed by then.
                                    if (messageHistoryData.response != null && messageHistoryData.messages!![0].code == 0) {
                                        val historyData = messageHistoryData.response?.data
                                        // An empty or missing history list finishes with a count
                                        // of 0 and leaves the sync timestamp untouched.
                                        if (!AppUtil.isCollectionEmpty(
                                                historyData
                                            )
                                        ) {
                                            CoroutineScope(Dispatchers.IO).launch {
                                                val messageHistoryDataFieldList =
                                                    ArrayList<MessageHistoryDataField>()
                                                try {
                                                    // Only children in this stored list are considered;
                                                    // a message whose child id is null or matches none
                                                    // of them produces no row.
                                                    val childDaoList =
                                                        SharePreferenceUtil.getPrefChildListWithFullAccess(repository.context)
                                                    for (messageData in historyData!!) {
                                                        val messageFromUs =
                                                            messageData.fieldData
                                                        // If any field read with !! is null, the
                                                        // NullPointerException is caught below and only that
                                                        // message is skipped, so the loop continues with the
                                                        // rest.
                                                        try {
                                                        for (childDao in childDaoList) {
                                                            if (messageFromUs?.childID != null && childDao.childID == messageFromUs.childID) {
                                                                val messageHistoryDataField =
                                                                    MessageHistoryDataField()
                                                                messageHistoryDataField.messageId =
                                                                    messageFromUs.mobileMessageID!!
                                                                messageHistoryDataField.child_id =
                                                                    messageFromUs.childID!!
                                                                messageHistoryDataField.childName =
                                                                    childDao.firstName
                                                                messageHistoryDataField.account_name =
                                                                    messageFromUs.accountName!!
                                                                messageHistoryDataField.message =
                                                                    messageFromUs.messageText!!
                                                                messageHistoryDataField.timestamp =
                                                                    messageFromUs.createTS!!
                                                                messageHistoryDataField.status = 0
                                                                messageHistoryDataField.source =
                                                                    messageFromUs.source!!
                                                                messageHistoryDataField.sourceName =
                                                                    messageFromUs.sourceName!!
                                                                // A row is kept only when AppUtil.isStringEmpty
                                                                // accepts none of text, creation time and source;
                                                                // account name and source name are not checked here.
                                                                if (!AppUtil.isStringEmpty(messageFromUs.messageText) && !AppUtil.isStringEmpty(
                                                                        messageFromUs.createTS
                                                                    ) && !AppUtil.isStringEmpty(
                                                                        messageFromUs.source
                                                                    )
                                                                ) {
                                                                    messageHistoryDataFieldList.add(
                                                                        messageHistoryDataField
                                                                    )
                                                                }
                                                                // The first matching child ends the search, so each
                                                                // message yields at most one row even if a child id
                                                                // appears twice in the list.
                                                                break
                                                            }
                                                        }
                                                        } catch (ex: Exception) {
                                                        }
                                                    }

                                                } catch (e: Exception) {
                                                }
                                                // The sync timestamp advances whenever a non-empty
                                                // history arrived, even when no message survived
                                                // filtering or the loop threw.
                                                SharePreferenceUtil.setPrefMessageSyncTimestamp(
                                                    repository.context,
                                                    DateUtils.getMessageSyncCurrentTimestamp()!!
                                                )
                                                if (!AppUtil.isCollectionEmpty(
                                                        messageHistoryDataFieldList
                                                    )
                                                ) {
                                                    // For example, returned ids [12, 13, -1, -1] become
                                                    // [12, 13, -1] after distinctBy, and only 12 and 13
                                                    // are above -1, so the caller receives 2.
                                                    val messageHistoryID =
                                                        repository.messageHistoryDao.insertMessageHistoryDataArray(
                                                            messageHistoryDataFieldList
                                                        )
                                                    // Count the distinct ids of rows that were actually inserted
                                                    val int_list = messageHistoryID.distinctBy { it }
                                                    val unRepeatedID = ArrayList<Long>()
                                                    int_list.forEach { item ->
                                                        if (item > -1) {
                                                            unRepeatedID.add(item)
                                                        }
                                                    }
                                                    callBack.onSuccess(unRepeatedID.size)
                                                } else {
                                                    // Nothing passed the filters, so no insert is
                                                    // attempted and the count is 0.
                                                    callBack.onSuccess(0)
                                                }
                                            }

                                        } else {
                                            callBack.onSuccess(0)
                                        }
                                    } else {
                                        callBack.onError("")
                                    }

                                }

                                override fun onError(error: String?) {
                                    callBack.onError(error)
                                }
                            })
                    } catch (e: Exception) {
                        // The token is closed again on this path; whichever way closing ends, the
                        // caller receives an error.
                        AccessTokenRepository.closeAccessTokenMessageSycService(
                            repository.context,
                            object : ApiCallBack<String> {
                                override fun onSuccess(data: String) {
                                    callBack.onError("")
                                }

                                override fun onError(error: String?) {
                                    callBack.onError(error)
                                }

                            })
                    }
                }

                // A failed history request still closes the token before any error is passed on.
                override fun onError(error: String?) {
                    AccessTokenRepository.closeAccessTokenMessageSycService(
                        repository.context,
                        object : ApiCallBack<String> {
                            override fun onSuccess(data: String) {
                                callBack.onError(error)
                            }

                            override fun onError(error: String?) {
                                // This parameter shadows the history error, so a failed close
                                // reports the close error instead.
                                callBack.onError(error)
                            }

                        })
                }
            }
        )
    }

    /**
     * Without a token, neither the history request nor a token close is made; the error goes
     * straight to the caller.
     */
    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
