/*
 * Fetches pending item requests and pending report approvals from the server over Retrofit, turns
 * them into local notification rows in the Room database, and exposes those rows for display and
 * for read or delete updates. Foreground entry points hand closure objects to
 * AccessTokenRepository, while the alarm-service variants read a separate stored push-notification
 * token. Every network method builds its URL from the stored base URL, sends the stored token,
 * enqueues the call, and answers through an ApiCallBack with either the response body or an error
 * string. The item-request, approval and insert methods are separate public steps, and
 * callPushNotificationModuleAPI carries an already fetched item response into its approval
 * closure. Database writes run in new IO coroutines, and reads come back as LiveData from the DAO.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException
import androidx.lifecycle.LiveData
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.DBCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.ApprovalMobileData
import com.landevio.model.ItemDetailsRequest
import com.landevio.model.ItemDetailsResponse
import com.landevio.model.ItemRequestMobileData
import com.landevio.model.PushNotificationApprovalMobileResponse
import com.landevio.model.PushNotificationItemRequestMobileRequest
import com.landevio.model.PushNotificationItemRequestMobileResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.room.LandevioDatabase
import com.landevio.room.PushNotificationDao
import com.landevio.room.PushNotificationDataField
import com.landevio.util.ApiRequestUtil
import com.landevio.util.AppUtil
import com.landevio.util.DateUtils
import com.landevio.util.SharePreferenceUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.atomic.AtomicReference

/**
 * The context is kept for the whole life of the object and used for preferences, string resources
 * and the database lookup, so an application context avoids keeping a screen alive.
 */
class PushNotificationRepository(internal val context: Context) {

    companion object {
        const val TAG = "PushNotificationRepository"
    }

    /**
     * Resolved once when the repository is constructed; every DAO call below, including the
     * LiveData getters, goes through this one instance.
     */
    private val pushNotificationDao: PushNotificationDao = LandevioDatabase.getDatabase(context).PushNotificationDao()

    /**
     * Does no work itself: a closure object holding this repository and the callback is handed to
     * AccessTokenRepository.getAccessToken, and callBack is reachable only through that closure.
     */
    fun getPushNotification(callBack: ApiCallBack<List<PushNotificationDataField>>) {
        AccessTokenRepository.getAccessToken(context, PushNotificationRepositoryGetPushNotificationClosure(this, callBack))
    }

    /**
     * Same shape as getPushNotification, but with the dashboard closure class.
     */
    fun getPushNotificationDashboard(callBack: ApiCallBack<List<PushNotificationDataField>>) {
        AccessTokenRepository.getAccessToken(context, PushNotificationRepositoryGetPushNotificationDashboardClosure(this, callBack))
    }

    /**
     * Unlike the two methods above, this one skips getAccessToken and sends the item request at
     * once with whatever foreground token is already stored.
     */
    fun getPushNotificationDashboardNew(callBack: ApiCallBack<List<PushNotificationDataField>>) {
        try {
            // Any exception from building the request, or a missing stored token hitting the
            // non-null assertion inside getPushNotificationItemAPI before enqueue, lands in the
            // catch below.
            val pushNotificationItemRequestMobileRequest = ApiRequestUtil.pushNotificationAPIRequest(context)
            // An empty query array leaves nothing to ask for, so no request is sent and the single
            // token call is closed with the code callback instead.
            if (!AppUtil.isCollectionEmpty(pushNotificationItemRequestMobileRequest.queryArray)) {
                // The built request is passed both as the call body and into the closure object.
                getPushNotificationItemAPI(pushNotificationItemRequestMobileRequest,
                    PushNotificationRepositoryGetPushNotificationDashboardNewClosure(this, pushNotificationItemRequestMobileRequest, callBack))
            } else {
                AccessTokenRepository.closeAccessTokenSingleCall(context, PushNotificationDashboardNewCodeCallback(callBack))
            }
        } catch (e: Exception) {
            // Uses a different callback class from the empty-query branch, keeping the two endings
            // apart.
            AccessTokenRepository.closeAccessTokenSingleCall(context, PushNotificationDashboardNewFallbackCallback(callBack))
        }
    }

    /**
     * Posts the query to the item request find layout with the foreground access token; the result
     * arrives asynchronously on callBack, never as a return value.
     */
    fun getPushNotificationItemAPI(data: PushNotificationItemRequestMobileRequest, callBack: ApiCallBack<PushNotificationItemRequestMobileResponse>) {
        // A fresh service proxy is created from the shared client on each call; every network
        // method here does the same.
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        // The base URL is concatenated directly, so it must end with a slash for the path to join
        // correctly.
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childItemRequestMobile/_find"
        // Asserted non-null: with no stored token this throws here, synchronously in the caller,
        // before any request is made.
        val authKey = SharePreferenceUtil.getPrefAccessToken(context)!!
        // The token is passed as stored, and the content type is fixed to JSON for the request
        // body.
        val call = retrofitService.getPushNotificationItemRequestMobile(url, authKey, "application/json", data)

        call.enqueue(object : Callback<PushNotificationItemRequestMobileResponse?> {
            override fun onFailure(call: Call<PushNotificationItemRequestMobileResponse?>?, t: Throwable?) {
                // For a cause that is an ErrnoException with errno 4, the callback receives the
                // text "4"; a null throwable or a null cause also fails the cast and ends in the
                // catch.
                try {
                    // Fails over to the timeout message when the cause is not an ErrnoException
                    callBack.onError((t?.cause as ErrnoException).errno.toString() + "")
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(call: Call<PushNotificationItemRequestMobileResponse?>?, response: Response<PushNotificationItemRequestMobileResponse?>) {
                // isSuccessful covers HTTP status 200 to 299; the body is then asserted non-null
                // before being handed on.
                if (response.isSuccessful) {
                    callBack.onSuccess(response.body()!!)
                } else {
                    // A non-2xx status such as 401 goes through ApiError.parseError; if that
                    // parsing throws, the fixed timeout string is reported instead.
                    try {
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }
        })
    }

    /**
     * Starts the approval request and carries three things into its closure: the earlier item
     * response, which may be null, and two fresh empty lists, one typed for approval records and
     * one for item request records.
     */
    fun callPushNotificationModuleAPI(query: PushNotificationItemRequestMobileRequest, itemMobileResponse: PushNotificationItemRequestMobileResponse?, callBack: ApiCallBack<List<PushNotificationDataField>>) {
        // Wrapped in AtomicReference so code given the holder can swap the list, or set it to null
        // as the type allows, with the change visible to everyone holding the same reference
        // across callback threads.
        val arrayListApprovalMobileData = AtomicReference<ArrayList<ApprovalMobileData>?>(ArrayList())
        val allPushNotificationData = AtomicReference<ArrayList<ItemRequestMobileData>?>(ArrayList())
        getPushNotificationModuleAPI(query, PushNotificationRepositoryCallPushNotificationModuleAPIClosure(this, arrayListApprovalMobileData, itemMobileResponse, allPushNotificationData, callBack))
    }

    /**
     * Same request, error and success handling as getPushNotificationItemAPI, but against the
     * pending report approval layout with an approval response type; being private, it is reached
     * only through callPushNotificationModuleAPI.
     */
    private fun getPushNotificationModuleAPI(data: PushNotificationItemRequestMobileRequest, callBack: ApiCallBack<PushNotificationApprovalMobileResponse>) {
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childPendingReportApprovalMobile/_find"
        val authKey = SharePreferenceUtil.getPrefAccessToken(context)!!
        val call = retrofitService.getPushNotificationApprovalMobile(url, authKey, "application/json", data)

        call.enqueue(object : Callback<PushNotificationApprovalMobileResponse?> {
            override fun onFailure(call: Call<PushNotificationApprovalMobileResponse?>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString() + "")
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(call: Call<PushNotificationApprovalMobileResponse?>?, response: Response<PushNotificationApprovalMobileResponse?>) {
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
        })
    }

    /**
     * Background counterpart of getPushNotification: the token is obtained through the
     * push-notification sync path of AccessTokenRepository rather than getAccessToken.
     */
    fun getPushNotificationAlarmService(callBack: ApiCallBack<List<PushNotificationDataField>>) {
        AccessTokenRepository.getAccessTokenPushNotificationSycService(context, PushNotificationRepositoryGetPushNotificationAlarmServiceClosure(this, callBack))
    }

    /**
     * Identical to getPushNotificationItemAPI except that the token comes from the separate
     * push-notification preference, so this path does not depend on the foreground token.
     */
    fun getPushNotificationItemAPIAlarmService(data: PushNotificationItemRequestMobileRequest, callBack: ApiCallBack<PushNotificationItemRequestMobileResponse>) {
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childItemRequestMobile/_find"
        // A missing push-notification token throws here synchronously, not through callBack.
        val authKey = SharePreferenceUtil.getPrefAccessTokenPushNotification(context)!!
        val call = retrofitService.getPushNotificationItemRequestMobile(url, authKey, "application/json", data)

        call.enqueue(object : Callback<PushNotificationItemRequestMobileResponse?> {
            override fun onFailure(call: Call<PushNotificationItemRequestMobileResponse?>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString() + "")
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(call: Call<PushNotificationItemRequestMobileResponse?>?, response: Response<PushNotificationItemRequestMobileResponse?>) {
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
        })
    }

    /**
     * Mirrors callPushNotificationModuleAPI, but its approval request uses the push-notification
     * token and a different closure class.
     */
    fun callPushNotificationModuleAPIAlarmService(query: PushNotificationItemRequestMobileRequest, itemMobileResponse: PushNotificationItemRequestMobileResponse?, callBack: ApiCallBack<List<PushNotificationDataField>>) {
        val arrayListApprovalMobileData = AtomicReference<ArrayList<ApprovalMobileData>?>(ArrayList())
        val allPushNotificationData = AtomicReference<ArrayList<ItemRequestMobileData>?>(ArrayList())
        getPushNotificationModuleAPIAlarmService(query, PushNotificationRepositoryCallPushNotificationModuleAPIAlarmServiceClosure(this, arrayListApprovalMobileData, itemMobileResponse, allPushNotificationData, callBack))
    }

    /**
     * Private alarm-service twin of getPushNotificationModuleAPI; only the token source differs.
     */
    private fun getPushNotificationModuleAPIAlarmService(data: PushNotificationItemRequestMobileRequest, callBack: ApiCallBack<PushNotificationApprovalMobileResponse>) {
        val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childPendingReportApprovalMobile/_find"
        val authKey = SharePreferenceUtil.getPrefAccessTokenPushNotification(context)!!
        val call = retrofitService.getPushNotificationApprovalMobile(url, authKey, "application/json", data)

        call.enqueue(object : Callback<PushNotificationApprovalMobileResponse?> {
            override fun onFailure(call: Call<PushNotificationApprovalMobileResponse?>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString() + "")
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onResponse(call: Call<PushNotificationApprovalMobileResponse?>?, response: Response<PushNotificationApprovalMobileResponse?>) {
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
        })
    }

    /**
     * Converts fetched item requests and approvals into notification rows, inserts them, and
     * reports back the stored rows whose insert ids are non-negative. All of it runs in a new
     * IO-dispatcher coroutine, so the method returns at once and callBack is invoked on a
     * background thread, not the caller's.
     */
    fun insertPushNotificationInDB(arrayListItemMobileData: ArrayList<ItemRequestMobileData>, arrayListApprovalMobileData: ArrayList<ApprovalMobileData>, callBack: DBCallBack<List<PushNotificationDataField>>) {
        // The scope is created per call and never cancelled here, so the work outlives whichever
        // screen started it.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Stays empty until the DAO read succeeds, so the catch below reports an empty list
            // for any failure before that point.
            var result: List<PushNotificationDataField> = ArrayList()
            try {
                val allPushNotificationDataTemp = ArrayList<PushNotificationDataField>()
                if (!AppUtil.isCollectionEmpty(arrayListItemMobileData)) {
                    for (itemMobileData in arrayListItemMobileData) {
                        // Items are kept only with a non-empty creation timestamp and a non-empty
                        // requested item; all others are skipped without notice.
                        if (!AppUtil.isStringEmpty(itemMobileData.fieldData?.createTS)) {
                            if (!AppUtil.isStringEmpty(itemMobileData.fieldData?.itemRequested)) {
                                val pushNotificationData = PushNotificationDataField()
                                // Each field is asserted non-null, so one kept record with a null
                                // field throws, the catch fires, and nothing from the batch is
                                // inserted, because insertion comes after both loops.
                                pushNotificationData.recordId = AppUtil.checkStringEmpty(itemMobileData.fieldData?.childItemRequestID!!)
                                pushNotificationData.child_id = itemMobileData.fieldData?.childID!!
                                pushNotificationData.childName = AppUtil.checkStringEmpty(itemMobileData.fieldData?.childNameFirstLast!!)
                                pushNotificationData.timestamp = itemMobileData.fieldData?.createTS!!
                                pushNotificationData.accountName = AppUtil.checkStringEmpty(itemMobileData.fieldData?.accountName!!)
                                // New rows start unread and not deleted; recordType marks the
                                // source list, "item" here and "module" for approvals.
                                pushNotificationData.recordType = "item"
                                pushNotificationData.readStatus = 0
                                // The display date is derived from the same creation timestamp
                                // through DateUtils.
                                pushNotificationData.recordDate = AppUtil.checkStringEmpty(DateUtils.getPushNotificationRecordDate(itemMobileData.fieldData?.createTS!!))
                                pushNotificationData.deleted = 0
                                // For item rows the request id fills both recordId and
                                // childItemRequestID.
                                pushNotificationData.childItemRequestID = AppUtil.checkStringEmpty(itemMobileData.fieldData?.childItemRequestID!!)
                                pushNotificationData.comments = AppUtil.checkStringEmpty(itemMobileData.fieldData?.comments!!)
                                pushNotificationData.itemRequestComments = AppUtil.checkStringEmpty(itemMobileData.fieldData?.itemRequestComments!!)
                                pushNotificationData.itemRequested = AppUtil.checkStringEmpty(itemMobileData.fieldData?.itemRequested!!)
                                pushNotificationData.requestDate = AppUtil.checkStringEmpty(itemMobileData.fieldData?.requestDate!!)
                                pushNotificationData.itemReceived = AppUtil.checkStringEmpty(itemMobileData.fieldData?.itemReceived!!)
                                pushNotificationData.receivedDate = AppUtil.checkStringEmpty(itemMobileData.fieldData?.receivedDate!!)
                                allPushNotificationDataTemp.add(pushNotificationData)
                            }
                        }
                    }
                }
                if (!AppUtil.isCollectionEmpty(arrayListApprovalMobileData)) {
                    for (approvalMobileData in arrayListApprovalMobileData) {
                        if (!AppUtil.isStringEmpty(approvalMobileData.fieldData?.createTS)) {
                            // Besides needing a creation timestamp, an approval is kept only when
                            // AppUtil.isPushNotificationAvailableModule accepts its report table
                            // name.
                            if (AppUtil.isPushNotificationAvailableModule(approvalMobileData.fieldData?.reportTableName)) {
                                val pushNotificationData = PushNotificationDataField()
                                // Mapped the same way as items, with the pending approval id as
                                // recordId and the report and plan fields in place of the item
                                // fields.
                                pushNotificationData.recordId = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.childPendingReportApprovalID!!)
                                pushNotificationData.child_id = approvalMobileData.fieldData?.childID!!
                                pushNotificationData.childName = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.childNameFirstLast!!)
                                pushNotificationData.timestamp = approvalMobileData.fieldData?.createTS!!
                                pushNotificationData.accountName = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.accountName!!)
                                pushNotificationData.recordType = "module"
                                pushNotificationData.readStatus = 0
                                pushNotificationData.recordDate = AppUtil.checkStringEmpty(DateUtils.getPushNotificationRecordDate(approvalMobileData.fieldData?.createTS!!))
                                pushNotificationData.deleted = 0
                                pushNotificationData.childPendingReportApprovalID = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.childPendingReportApprovalID!!)
                                pushNotificationData.reportTableID = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.reportTableID!!)
                                pushNotificationData.reportTableName = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.reportTableName!!)
                                pushNotificationData.planType = AppUtil.checkStringEmpty(approvalMobileData.fieldData?.planType!!)
                                allPushNotificationDataTemp.add(pushNotificationData)
                            }
                        }
                    }
                }
                // With nothing kept, an empty list is reported and the sync timestamp is left
                // unchanged.
                if (!AppUtil.isCollectionEmpty(allPushNotificationDataTemp)) {
                    // The returned ids are the only link between this insert and the rows read
                    // back below.
                    val _id = pushNotificationDao.insertPushNotificationDataArray(allPushNotificationDataTemp)
                    // Keep each inserted row id once and drop the negative ones
                    val withoutDuplicatesId: MutableSet<Long> = HashSet()
                    val filterId: MutableList<Long> = ArrayList()
                    // Example: ids 5, -1, 5, 7 become 5, -1, 7 after this loop and 5, 7 after the
                    // next, keeping first-seen order.
                    for (x in _id) {
                        if (withoutDuplicatesId.add(x)) {
                            filterId.add(x)
                        }
                    }
                    val result_ = ArrayList<Long>()
                    for (x in filterId) {
                        if (x > -1) {
                            result_.add(x)
                        }
                    }
                    // Rows are read back by id, so callers get what the table holds rather than
                    // the in-memory objects built above.
                    result = pushNotificationDao.getSelectedPushNotification(result_)
                    // The callback fires before the sync timestamp is saved.
                    callBack.onSuccess(result)
                    val messageSyncCurrentTimestamp = DateUtils.getMessageSyncCurrentTimestamp()
                    // Saved whenever at least one record was built, even if every id turned out
                    // negative; the timestamp value is asserted non-null.
                    SharePreferenceUtil.setPrefPushNotificationSyncTimestamp(context, messageSyncCurrentTimestamp!!)
                } else {
                    callBack.onSuccess(ArrayList())
                }
            } catch (e: Exception) {
                // Any exception, including one from the DAO or from a callback, still ends in
                // onSuccess rather than an error, with whatever result held at that moment.
                callBack.onSuccess(result)
            }
        }
    }

    /**
     * The context argument, not the stored one, goes into the closure for the token step;
     * getItemDetailsAPI itself reads the repository's own context.
     */
    fun getItemDetails(context: Context, query: ItemDetailsRequest, callBack: ApiCallBack<ItemDetailsResponse>) {
        AccessTokenRepository.getAccessToken(context, PushNotificationRepositoryGetItemDetailsClosure(this, query, context, callBack))
    }

    fun getItemDetailsAPI(data: ItemDetailsRequest, callBack: ApiCallBack<ItemDetailsResponse>) {
        // An empty token ends with the timeout message and no request is made.
        val authKey = SharePreferenceUtil.getPrefAccessToken(context)!!
        if (!AppUtil.isStringEmpty(authKey)) {
            val retrofitService = RetrofitInstance.client.create(RetrofitService::class.java)
            // Same item request layout as getPushNotificationItemAPI, but the request and response
            // use the item details types.
            val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childItemRequestMobile/_find"
            val call = retrofitService.getItemDetails(url, authKey, "application/json", data)

            call.enqueue(object : Callback<ItemDetailsResponse?> {
                override fun onFailure(call: Call<ItemDetailsResponse?>?, t: Throwable?) {
                    try {
                        callBack.onError((t?.cause as ErrnoException).errno.toString() + "")
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }

                override fun onResponse(call: Call<ItemDetailsResponse?>?, response: Response<ItemDetailsResponse?>) {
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
            })
        } else {
            callBack.onError(context.resources.getString(R.string.str_server_timeout))
        }
    }

    /**
     * The getter calls the DAO on every access, so each read of this property goes back to the
     * DAO.
     */
    val allPushNotificationListLiveData: LiveData<List<PushNotificationDataField>>
        get() = pushNotificationDao.getAllPushNotification()

    /**
     * The update runs in a new IO coroutine without waiting: the method returns before it
     * finishes, and neither completion nor failure is reported to the caller.
     */
    fun updateMarkAsAllRead(status: Int) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { pushNotificationDao.updateMarkAsAllRead(status) }
    }

    /**
     * Same pattern for a single notification; status and id are passed to the DAO unchanged.
     */
    fun updateMarkAsRead(status: Int, id: String) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { pushNotificationDao.updateMarkAsRead(status, id) }
    }

    /**
     * The list is read by the coroutine after this method returns, so the caller should not modify
     * it afterward.
     */
    fun deleteNotification(idList: ArrayList<String>) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { pushNotificationDao.deletePushNotification(idList) }
    }

    /**
     * Runs like the other writes, so a read made right after the call may still see the old rows
     * until the coroutine completes.
     */
    fun clearAllPushNotification() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { pushNotificationDao.clearAllPushNotification() }
    }

    /**
     * Like the list property, each access makes a fresh DAO call.
     */
    val pushNotificationCountLiveData: LiveData<Int>
        get() = pushNotificationDao.getPushNotificationCount()

}
