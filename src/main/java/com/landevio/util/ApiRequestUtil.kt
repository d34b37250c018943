/*
 * Builds request bodies for several mobile queries from values held in shared preferences. Each
 * builder creates a request object, fills a new queryArray list with data items, assigns it and
 * returns the request. The account name is the stored login user name wrapped in literal double
 * quotes. With no saved credentials it becomes the quoted text null. The push-notification builder
 * adds one item per full-access child; the others add exactly one item.
 */
package com.landevio.util

import android.content.Context
import android.util.Log
import com.landevio.model.AccountNameData
import com.landevio.model.ChildAccessMobileData
import com.landevio.model.ChildAccessMobileRequest
import com.landevio.model.ChildListDao
import com.landevio.model.GetChildListRequest
import com.landevio.model.ParentIdData
import com.landevio.model.ParentIdRequest
import com.landevio.model.PushNotificationItemRequestMobileData
import com.landevio.model.PushNotificationItemRequestMobileRequest

object ApiRequestUtil {
    /**
     * Reads the full-access child list from preferences and builds one query item per child. Each
     * item gets the same quoted account name and that child's ID. If the list is empty or null,
     * the request carries an empty queryArray. If an exception is thrown, items added before it
     * stay in the list.
     */
    fun pushNotificationAPIRequest(context: Context): PushNotificationItemRequestMobileRequest {
        val pushNotificationItemRequestMobileRequest = PushNotificationItemRequestMobileRequest()
        val queryArray: ArrayList<PushNotificationItemRequestMobileData> = ArrayList()
        try {
            val childListWithFullAccess: ArrayList<ChildListDao>? =
                SharePreferenceUtil.getPrefChildListWithFullAccess(context)
            if (!AppUtil.isCollectionEmpty(childListWithFullAccess)) {
                for (child in childListWithFullAccess!!) {
                    val pushNotificationItemRequestMobileData: PushNotificationItemRequestMobileData =
                        PushNotificationItemRequestMobileData()
                    pushNotificationItemRequestMobileData.accountName =
                        "\"" + SharePreferenceUtil.getPrefLoginCredentials(context)?.userName + "\""
                    pushNotificationItemRequestMobileData.childID = child.childID
                    // The stored sync timestamp is prefixed with a comparison operator, so a
                    // stored value of 12345 yields createTS ">=12345".
                    pushNotificationItemRequestMobileData.createTS =
                        ">=" + SharePreferenceUtil.getPrefPushNotificationSyncTimestamp(context)
                    queryArray.add(pushNotificationItemRequestMobileData)
                }
            } else {
                Log.e("PushNotificationAPI", ":-ChildListEmpty")
            }
        } catch (e: Exception) {
            // Any failure while reading preferences or building items ends up here with the same
            // log text as the empty-list case.
            Log.e("PushNotificationAPI", ":-ChildListEmpty")
        }
        pushNotificationItemRequestMobileRequest.queryArray = queryArray
        return pushNotificationItemRequestMobileRequest
    }

    /**
     * Single-item request holding only the quoted account name.
     */
    fun childAccessRequest(context: Context): ChildAccessMobileRequest {
        val childAccessMobileRequest = ChildAccessMobileRequest()
        val queryArray: ArrayList<ChildAccessMobileData> = ArrayList()
        val childAccessMobileData = ChildAccessMobileData()
        childAccessMobileData.accountName =
            "\"" + SharePreferenceUtil.getPrefLoginCredentials(context)?.userName + "\""
        queryArray.add(childAccessMobileData)
        childAccessMobileRequest.queryArray = queryArray
        return childAccessMobileRequest
    }

    /**
     * Same shape as childAccessRequest, but typed as a ParentIdRequest with a ParentIdData item.
     */
    fun parentIdRequest(context: Context): ParentIdRequest {
        val parentIdRequest = ParentIdRequest()
        val queryArray: ArrayList<ParentIdData> = ArrayList()
        val parentIdData = ParentIdData()
        parentIdData.accountName =
            "\"" + SharePreferenceUtil.getPrefLoginCredentials(context)?.userName + "\""
        queryArray.add(parentIdData)
        parentIdRequest.queryArray = queryArray
        return parentIdRequest
    }

    fun childListRequest(context: Context): GetChildListRequest {
        val getChildListRequest = GetChildListRequest()
        val queryArray: ArrayList<AccountNameData> = ArrayList()
        val accountNameData = AccountNameData()
        // The quoted user name goes into dataName here, not accountName as in the other builders.
        accountNameData.dataName =
            "\"" + SharePreferenceUtil.getPrefLoginCredentials(context)?.userName + "\""
        queryArray.add(accountNameData)
        getChildListRequest.queryArray = queryArray
        return getChildListRequest
    }
}
