/*
 * Fetches, sends and locally stores chat messages, linking a remote record service reached through
 * Retrofit with a local database table reached through the message history DAO. Each public
 * request method only asks AccessTokenRepository for a token and passes it a closure object
 * holding this repository, the arguments and the callback. The matching API methods build the HTTP
 * call themselves, reading the token from preferences or a global field, and answer through
 * ApiCallBack with either the body or an error string. Fetched records are filtered against the
 * children stored in preferences and written on an IO coroutine, and the LiveData getters expose
 * the stored rows to observers.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException
import androidx.lifecycle.LiveData
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.manager.Global
import com.landevio.model.MessageHistoryData
import com.landevio.model.MessageHistoryRequest
import com.landevio.model.MessageHistoryResponse
import com.landevio.model.SendMessageRequest
import com.landevio.model.SendMessageResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.room.LandevioDatabase
import com.landevio.room.MessageHistoryDao
import com.landevio.room.MessageHistoryDataField
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every method reads preferences, string resources and the database through this context, and the
 * DAO below is obtained from it when the object is constructed.
 */
class MessageRepository(internal val context: Context) {

    /**
     * Obtained once per repository instance; every read and write in this class goes through it.
     */
    internal val messageHistoryDao: MessageHistoryDao =
        LandevioDatabase.getDatabase(context).messageHistoryDao()

    companion object {
        const val TAG = "MessageRepository"
    }

    /**
     * Only hands off to AccessTokenRepository.getAccessToken with a closure holding this
     * repository, the query, the read flag and the callback, so any result reaches callBack
     * through that closure rather than through this method.
     */
    fun getMessageHistoryDashboard(
        isReadFlag: Int,
        query: MessageHistoryRequest,
        callBack: ApiCallBack<MessageHistoryResponse>
    ) {
        AccessTokenRepository.getAccessToken(
            context,
            MessageRepositoryGetMessageHistoryDashboardClosure(this, query, isReadFlag, callBack)
        )
    }

    /**
     * Makes the same token call as getMessageHistoryDashboard; only the closure type passed along
     * differs.
     */
    fun getMessageHistory(
        isReadFlag: Int,
        query: MessageHistoryRequest,
        callBack: ApiCallBack<MessageHistoryResponse>
    ) {
        AccessTokenRepository.getAccessToken(
            context,
            MessageRepositoryGetMessageHistoryClosure(this, query, isReadFlag, callBack)
        )
    }

    /**
     * Posts the query to the mobile message find layout under the stored base URL, using the
     * general access token from preferences; the !! throws before any request is sent if no token
     * has been saved.
     */
    fun getMessageHistoryAPI(
        data: MessageHistoryRequest,
        callBack: ApiCallBack<MessageHistoryResponse>
    ) {
        val apiService =
            RetrofitInstance.client.create(RetrofitService::class.java)
        apiService.getMessageHistory(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/mobileMessageMobile/_find",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<MessageHistoryResponse> {
            override fun onResponse(
                call: Call<MessageHistoryResponse>?,
                response: Response<MessageHistoryResponse>
            ) {
                // Any 2xx status passes the parsed body straight to onSuccess.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)

                } else {
                    // If ApiError cannot parse the error body and throws, the caller still gets
                    // exactly one onError, carrying the localized timeout text.
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<MessageHistoryResponse>?, t: Throwable?) {
                // The cast succeeds only when the failure's cause is an ErrnoException, whose
                // errno is sent as a decimal string, for example 5 becomes "5"; a null throwable,
                // a null cause or any other cause type throws here and falls back to the timeout
                // text.
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    fun getMessageHistoryWhenNotificationClick(
        isReadFlag: Int,
        query: MessageHistoryRequest,
        callBack: ApiCallBack<MessageHistoryResponse>
    ) {
        // Uses the notification-click token call instead of the general one; the closure carries
        // the same query, read flag and callback.
        AccessTokenRepository.getAccessTokenNotificationItemClick(
            context,
            MessageRepositoryGetMessageHistoryWhenNotificationClickClosure(this, query, isReadFlag, callBack)
        )
    }

    /**
     * Same request and error handling as getMessageHistoryAPI, but the token comes from
     * Global.tokenMessageItemClick instead of preferences, so that field must hold a token before
     * this runs.
     */
    fun getMessageHistoryAPIWhenNotificationClick(
        data: MessageHistoryRequest,
        callBack: ApiCallBack<MessageHistoryResponse>
    ) {
        val apiService =
            RetrofitInstance.client.create(RetrofitService::class.java)
        apiService.getMessageHistory(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/mobileMessageMobile/_find",
            Global.tokenMessageItemClick,
            "application/json",
            data
        ).enqueue(object : Callback<MessageHistoryResponse> {
            override fun onResponse(
                call: Call<MessageHistoryResponse>?,
                response: Response<MessageHistoryResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)

                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<MessageHistoryResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * The caller's callback takes an Int, not a MessageHistoryResponse, so whatever it receives is
     * produced by the closure and not passed straight from getMessageHistoryAlarmServiceAPI.
     */
    fun getMessageHistoryAlarmService(
        query: MessageHistoryRequest,
        callBack: ApiCallBack<Int>
    ) {
        AccessTokenRepository.getAccessTokenMessageSycService(
            context,
            MessageRepositoryGetMessageHistoryAlarmServiceClosure(this, query, callBack)
        )
    }

    /**
     * Same request and error handling as getMessageHistoryAPI, but authorized with the separate
     * message token kept in preferences, which must already be saved or the !! throws.
     */
    fun getMessageHistoryAlarmServiceAPI(
        data: MessageHistoryRequest,
        callBack: ApiCallBack<MessageHistoryResponse>
    ) {
        val apiService =
            RetrofitInstance.client.create(RetrofitService::class.java)
        apiService.getMessageHistory(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/mobileMessageMobile/_find",
            SharePreferenceUtil.getPrefAccessTokenMessage(context)!!,
            "application/json",
            data
        ).enqueue(object : Callback<MessageHistoryResponse> {
            override fun onResponse(
                call: Call<MessageHistoryResponse>?,
                response: Response<MessageHistoryResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)

                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<MessageHistoryResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Hands off to the general token call, like getMessageHistoryDashboard, with a closure holding
     * the send request and callback.
     */
    fun sendMessage(
        query: SendMessageRequest,
        callBack: ApiCallBack<SendMessageResponse>
    ) {
        AccessTokenRepository.getAccessToken(
            context,
            MessageRepositorySendMessageClosure(this, query, callBack)
        )
    }

    /**
     * Posts the outgoing message to the data queue records layout with the general access token;
     * the success and failure handling matches the history requests.
     */
    internal fun sendMessageAPI(
        query: SendMessageRequest,
        callBack: ApiCallBack<SendMessageResponse>
    ) {
        val apiService =
            RetrofitInstance.client.create(RetrofitService::class.java)
        apiService.getSendMessage(
            SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/dataQueueMobile/records",
            SharePreferenceUtil.getPrefAccessToken(context)!!,
            "application/json",
            query
        ).enqueue(object : Callback<SendMessageResponse> {
            override fun onResponse(
                call: Call<SendMessageResponse>?,
                response: Response<SendMessageResponse>
            ) {
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)

                } else {
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<SendMessageResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Converts fetched records into rows and stores them in the background; nothing happens, not
     * even the sync timestamp update, when the batch is reported empty.
     */
    internal fun insertMessageHistoryInDB(data: ArrayList<MessageHistoryData>?, isReadFlag: Int) {
        if (!AppUtil.isCollectionEmpty(data)) {
            // A fresh scope is created on each call, so this returns before anything is stored,
            // and the caller can neither wait for nor cancel the work.
            CoroutineScope(Dispatchers.IO).launch {
                val messageListToInsert = ArrayList<MessageHistoryDataField>()
                try {
                    // If reading this list throws, the outer catch skips the whole loop and no
                    // rows are inserted, although the sync timestamp below is still updated.
                    val messageListToRead = SharePreferenceUtil.getPrefChildListWithFullAccess(context)
                    for (mData in data!!) {
                        // A null required field makes one of the !! operators below throw; this
                        // catch drops only that message and the loop continues with the next one.
                        try {
                        val messageField = mData.fieldData
                        // Only keep messages for children the user has full access to
                        for (listData in messageListToRead) {
                            if (listData.childID == messageField?.childID) {
                                val dbData = MessageHistoryDataField()
                                dbData.messageId = messageField!!.mobileMessageID!!
                                dbData.child_id = messageField.childID!!
                                dbData.childName = listData.firstName
                                dbData.account_name = messageField.accountName!!
                                dbData.message = messageField.messageText!!
                                dbData.timestamp = messageField.createTS!!
                                // Any flag other than 1, such as 0 or 2, stores status 0.
                                if (isReadFlag == 1) {
                                    dbData.status = 1
                                } else {
                                    dbData.status = 0
                                }
                                dbData.source = messageField.source!!
                                dbData.sourceName = messageField.sourceName!!
                                // Only rows with non-empty text, timestamp and source are queued;
                                // a message failing this check is dropped, and the break below
                                // still ends its child search.
                                if (!AppUtil.isStringEmpty(messageField.messageText) && !AppUtil.isStringEmpty(
                                        messageField.createTS
                                    ) && !AppUtil.isStringEmpty(messageField.source)
                                ) {
                                    messageListToInsert.add(dbData)
                                }
                                // Stops at the first matching child, so a child ID listed twice
                                // still yields at most one row per message.
                                break
                            }
                        }
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {

                }

                // Runs even when every message was filtered out, so the sync time moves forward
                // for any non-empty batch regardless of how many rows are actually stored.
                SharePreferenceUtil.setPrefMessageSyncTimestamp(
                    context,
                    DateUtils.getMessageSyncCurrentTimestamp()!!
                )

                // Skips the DAO call when filtering left nothing to insert.
                if (!AppUtil.isCollectionEmpty(messageListToInsert)) {
                    messageHistoryDao.insertMessageHistoryDataArray(messageListToInsert)
                }
            }

        }
    }

    /**
     * Returns the DAO's LiveData directly; observers are updated by the DAO, not by this
     * repository.
     */
    fun getMessageHistoryListLiveData(): LiveData<List<MessageHistoryDataField>> {
        return messageHistoryDao.getAllMessageHistory()
    }

    /**
     * Same as the list above but limited by the DAO query to the given child ID.
     */
    fun getAllMessageLiveData(childId: Int): LiveData<List<MessageHistoryDataField>> {
        return messageHistoryDao.getAllMessage(childId)
    }

    /**
     * Fire and forget on an IO coroutine, so observers of the LiveData getters may briefly still
     * see the old read status after this returns.
     */
    fun updateMessageReadStatusByChildId(readStatus: Int, childId: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            messageHistoryDao.updateMessageReadStatusByChildId(readStatus, childId)
        }
    }

    /**
     * Wraps the single row in a list so the same batch insert used for fetched history is reused.
     */
    fun insertSingleMessageInDB(messageData: MessageHistoryDataField) {
        CoroutineScope(Dispatchers.IO).launch {
            val messageListToInsert = ArrayList<MessageHistoryDataField>()
            messageListToInsert.add(messageData)
            messageHistoryDao.insertMessageHistoryDataArray(messageListToInsert)
        }
    }

    /**
     * Clears the stored history in the background; the call returns before the table is empty.
     */
    fun deleteAllMessageRecord() {
        CoroutineScope(Dispatchers.IO).launch {
            messageHistoryDao.clearAllMessageHistory()
        }
    }

    /**
     * Exposes the DAO's count query as LiveData, so observers are updated by the DAO rather than
     * by polling.
     */
    fun getMessageCountLiveData(): LiveData<Int> {
        return messageHistoryDao.getMessageCount()
    }
}
