/*
 * Fetches child and parent account records from a server with Retrofit and reports each result
 * through an ApiCallBack. Every request builds its URL from the base URL saved in shared
 * preferences plus a layout path, sends the stored access token, and runs asynchronously with
 * enqueue. A non-2xx reply is turned into a message by ApiError.parseError, and a transport
 * failure reports the errno of an ErrnoException cause. Either path falls back to the
 * server-timeout string. getFullAccessChildList chains two calls: child-access records first, then
 * the child list, joined on childID. The other list and parent entry points hand the access or
 * parent response to separately named closure objects.
 */
package com.landevio.repository

import android.content.Context
import android.system.ErrnoException
import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.interfaces.RetrofitService
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.ChildListDao
import com.landevio.model.GetChildListResponse
import com.landevio.model.ParentIdResponse
import com.landevio.model.ParentNameDataRequest
import com.landevio.model.ParentNameRequest
import com.landevio.model.ParentNameResponse
import com.landevio.networking.ApiError
import com.landevio.networking.RetrofitInstance
import com.landevio.util.ApiRequestUtil
import com.landevio.util.AppUtil
import com.landevio.util.SharePreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no fields, so calls share no state here; each call creates its own Retrofit service and,
 * where needed, its own result list.
 */
object ChildAccessRepository {

    /**
     * Sends the same request as callChildAccessAPI. In this object it is called only from
     * getFullAccessChildListForPushNotification.
     */
    private fun callChildAccessAPIForPushNotification(context: Context, callBack: ApiCallBack<ChildAccessMobileResponse>) {
        val retrofit = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childAccessMobile/_find"
        // The !! throws NullPointerException in the caller's thread when no token is stored,
        // before any request is queued, so neither callback method runs.
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        val responseChildAccess = retrofit.childAccessMobile(url, accessToken, "application/json", ApiRequestUtil.childAccessRequest(context))
        responseChildAccess.enqueue(object : Callback<ChildAccessMobileResponse> {
            override fun onResponse(call: Call<ChildAccessMobileResponse>?, response: Response<ChildAccessMobileResponse>) {
                if (response.isSuccessful) {
                    // A successful response with no body makes !! throw inside onResponse, so the
                    // caller gets neither onSuccess nor onError.
                    callBack.onSuccess(response.body()!!)
                } else {
                    try {
                        // parseError may throw on an unreadable error body; the catch turns that
                        // into the generic timeout message.
                        callBack.onError(ApiError.parseError(response.errorBody()))
                    } catch (e: Exception) {
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                }
            }

            override fun onFailure(call: Call<ChildAccessMobileResponse>?, t: Throwable?) {
                try {
                    // The cast throws when t or its cause is null or the cause is not an
                    // ErrnoException, which routes to the fallback. Otherwise the errno is sent as
                    // its decimal string, e.g. errno 110 becomes "110".
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Same request and error mapping as callChildListApi; kept internal so code in the same module
     * can call it.
     */
    internal fun callChildListApiForPushNotification(context: Context, callBack: ApiCallBack<GetChildListResponse>) {
        val retrofit = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childBasicWithMobileAppUserAccountMobile/_find"
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        val responseChildList = retrofit.getChildList(url, accessToken, "application/json", ApiRequestUtil.childListRequest(context))
        responseChildList.enqueue(object : Callback<GetChildListResponse> {
            override fun onResponse(call: Call<GetChildListResponse>?, response: Response<GetChildListResponse>) {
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

            override fun onFailure(call: Call<GetChildListResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Starts with an empty list and passes it, with the caller's callback, to the closure object
     * that receives the child-access response.
     */
    fun getFullAccessChildListForPushNotification(context: Context, callBack: ApiCallBack<ArrayList<ChildListDao>>) {
        val tempChildList = ArrayList<ChildListDao>()
        callChildAccessAPIForPushNotification(context, ChildAccessRepositoryGetFullAccessChildListForPushNotificationClosure(context, tempChildList, callBack))
    }

    /**
     * Runs the access call first and starts the child-list call only from its success path, so the
     * two requests never overlap for one invocation.
     */
    fun getFullAccessChildList(context: Context, callBack: ApiCallBack<ArrayList<ChildListDao>>) {
        val tempChildList = ArrayList<ChildListDao>()
        callChildAccessAPI(context, object : ApiCallBack<ChildAccessMobileResponse> {
            override fun onSuccess(data: ChildAccessMobileResponse) {
                if (data.response != null) {
                    if (data.messages!![0].code != null && data.messages!![0].code == 0) {
                        // Captured here so the nested child-list callback can match children
                        // against these access records.
                        val parentList = data.response?.data
                        callChildListApi(context, object : ApiCallBack<GetChildListResponse> {
                            override fun onSuccess(data: GetChildListResponse) {
                                try {
                                    // Nested loop over children and access records, n×m
                                    // comparisons. If data.response or its data is null, the !!
                                    // throws, the outer catch swallows it, and an empty or partial
                                    // list is still saved and delivered.
                                    for (childList in data.response?.data!!) {
                                        for (patentList in parentList!!) {
                                            if (childList.fieldData?.childID == patentList.fieldData?.childID) {
                                                // Records whose permissions fail
                                                // childListFullAccessCriteria are skipped, and the
                                                // search continues with later records for the same
                                                // child.
                                                if (AppUtil.childListFullAccessCriteria(patentList.fieldData?.mobileAppPermissions)) {
                                                    try {
                                                    if (!AppUtil.isStringEmpty(childList.fieldData?.childID!!)) {
                                                        // Any null field, or a campusID or childID that is
                                                        // not an integer, throws inside this block. For
                                                        // example, "12" becomes 12, while "A1" throws
                                                        // NumberFormatException and the loop continues with
                                                        // the next access record.
                                                        tempChildList.add(
                                                            ChildListDao(
                                                                childList.fieldData?.accountName!!,
                                                                childList.fieldData?.campusID!!.toInt(),
                                                                childList.fieldData?.childID!!.toInt(),
                                                                childList.fieldData?.firstName!!,
                                                                childList.fieldData?.lastName!!,
                                                                patentList.fieldData?.mobileAppPermissions!!,
                                                                childList.fieldData?.roomID!!,
                                                                childList.fieldData?.roomName!!,
                                                                childList.fieldData?.phoneExtension!!,
                                                                childList.fieldData?.phone!!,
                                                                patentList.fieldData?.parentID!!
                                                            )
                                                        )
                                                    }
                                                    } catch (ex: Exception) {
                                                        // Jumps to the next access record for the same
                                                        // child, so a later permitted match can still add
                                                        // it.
                                                        continue
                                                    }
                                                    // Stops after the first permitted match, so each
                                                    // child is added at most once even when several
                                                    // access rows share its childID.
                                                    break
                                                }
                                            }
                                        }
                                    }
                                } catch (ignored: Exception) {
                                }
                                // Saved before delivery even when the list is empty or partial,
                                // replacing what was stored before.
                                SharePreferenceUtil.setPrefChildListWithFullAccess(context, tempChildList)
                                callBack.onSuccess(tempChildList)
                            }

                            override fun onError(message: String?) {
                                // Errors from the second call are passed through unchanged.
                                callBack.onError(message)
                            }
                        })
                    } else {
                        // The first message code is not 0.
                        callBack.onError(context.resources.getString(R.string.str_server_timeout))
                    }
                } else {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }

            override fun onError(message: String?) {
                callBack.onError(message)
            }
        })
    }

    /**
     * Same shape as getFullAccessChildListForPushNotification. Building, saving and delivering the
     * list happen in the closure object given the access response.
     */
    fun getFullAndReadOnlyAccessChildList(context: Context, callBack: ApiCallBack<ArrayList<ChildListDao>>) {
        val tempChildList = ArrayList<ChildListDao>()
        callChildAccessAPI(context, ChildAccessRepositoryGetFullAndReadOnlyAccessChildListClosure(context, tempChildList, callBack))
    }

    /**
     * Twin of callChildAccessAPIForPushNotification. It is used by getFullAccessChildList and
     * getFullAndReadOnlyAccessChildList.
     */
    private fun callChildAccessAPI(context: Context, callBack: ApiCallBack<ChildAccessMobileResponse>) {
        val retrofit = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childAccessMobile/_find"
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        val responseChildAccess = retrofit.childAccessMobile(url, accessToken, "application/json", ApiRequestUtil.childAccessRequest(context))
        responseChildAccess.enqueue(object : Callback<ChildAccessMobileResponse> {
            override fun onResponse(call: Call<ChildAccessMobileResponse>?, response: Response<ChildAccessMobileResponse>) {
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

            override fun onFailure(call: Call<ChildAccessMobileResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Twin of callChildListApiForPushNotification, called from inside getFullAccessChildList after
     * the access call succeeds.
     */
    internal fun callChildListApi(context: Context, callBack: ApiCallBack<GetChildListResponse>) {
        val retrofit = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/childBasicWithMobileAppUserAccountMobile/_find"
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        val responseChildList = retrofit.getChildList(url, accessToken, "application/json", ApiRequestUtil.childListRequest(context))
        responseChildList.enqueue(object : Callback<GetChildListResponse> {
            override fun onResponse(call: Call<GetChildListResponse>?, response: Response<GetChildListResponse>) {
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

            override fun onFailure(call: Call<GetChildListResponse>?, t: Throwable?) {
                try {
                    callBack.onError((t?.cause as ErrnoException).errno.toString())
                } catch (e: Exception) {
                    callBack.onError(context.resources.getString(R.string.str_server_timeout))
                }
            }
        })
    }

    /**
     * Unlike the helpers above, the response and error handling lives in a closure object that
     * receives the caller's callback and context.
     */
    fun getParentIdAPI(context: Context, callBack: ApiCallBack<ParentIdResponse>) {
        val retrofit = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/mobileAppUserAccountMobile/_find"
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        val responseChildList = retrofit.getParentId(url, accessToken, "application/json", ApiRequestUtil.parentIdRequest(context))
        responseChildList.enqueue(ChildAccessRepositoryGetParentIdAPIClosure(callBack, context))
    }

    /**
     * The given parentID is the only query value sent. The reply goes to a closure object in the
     * same way as getParentIdAPI.
     */
    fun getParentNameAPI(parentID: String, context: Context, callBack: ApiCallBack<ParentNameResponse>) {
        val retrofit = RetrofitInstance.getClient().create(RetrofitService::class.java)
        val url = SharePreferenceUtil.getPrefBaseUrl(context) + "layouts/parentBasicMobile/_find"
        val accessToken = SharePreferenceUtil.getPrefAccessToken(context)!!
        val responseChildList = retrofit.getParentName(url, accessToken, "application/json", getParentNameApiRequest(parentID))
        responseChildList.enqueue(ChildAccessRepositoryGetParentNameAPIClosure(callBack, context))
    }

    /**
     * Builds a query array with exactly one entry, whose parentID is the given id. The id is
     * copied as given, and an empty string still produces one entry.
     */
    private fun getParentNameApiRequest(parentId: String): ParentNameRequest {
        val apiRequest = ParentNameRequest()
        val parentNameList = ArrayList<ParentNameDataRequest>()
        val parentNameRequest = ParentNameDataRequest()
        parentNameRequest.parentID = parentId
        parentNameList.add(parentNameRequest)
        apiRequest.queryArray = parentNameList
        return apiRequest
    }
}
