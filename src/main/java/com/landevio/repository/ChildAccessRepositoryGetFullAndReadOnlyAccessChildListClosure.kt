/*
 * Builds the list of children the parent has full or read-only access to, from a child-access
 * response and a child-list request that runs only after that response passes its checks. Children
 * from ChildAccessRepository.callChildListApi are matched to access entries by childID and kept
 * when AppUtil.childListFullAndReadOnlyAccessCriteria accepts the permissions. Kept children are
 * appended to the list passed in, which is handed to the wrapped callback without being saved to
 * preferences. Every failure path forwards to that callback's onError.
 */
package com.landevio.repository

import android.content.Context

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ChildAccessMobileResponse
import com.landevio.model.ChildListDao
import com.landevio.model.GetChildListResponse
import com.landevio.util.AppUtil

class ChildAccessRepositoryGetFullAndReadOnlyAccessChildListClosure(
        val context: Context,
        private val arrayListChildList: ArrayList<ChildListDao>,
        private val callBack: ApiCallBack<ArrayList<ChildListDao>>,
    ) : ApiCallBack<ChildAccessMobileResponse>{

    override fun onSuccess(data: ChildAccessMobileResponse) {
        if(data.response != null){
            // Only code 0 in the first message lets the second request start; any other code
            // reports onError(null).
            if(data.messages!![0].code == 0){
                val array = data.response?.data
                ChildAccessRepository.callChildListApi(context, object : ApiCallBack<GetChildListResponse>{
                    override fun onSuccess(data: GetChildListResponse) {
                        try {
                            val childListObj = data.response?.data
                            for (childList in childListObj!!){
                                for (access in array!!){
                                    // Example: access entries for "3" (read-only) and "9" (failing
                                    // the check) against children "3" and "9" leave only child 3
                                    // in the list.
                                    if(childList.fieldData?.childID == access.fieldData?.childID){
                                        if(AppUtil.childListFullAndReadOnlyAccessCriteria(access.fieldData?.mobileAppPermissions)){
                                            try {
                                            if(!AppUtil.isStringEmpty(childList.fieldData!!.childID!!)){
                                                // The list is only appended to, so entries it held
                                                // before this call stay in front of the new matches.
                                                arrayListChildList.add(
                                                    ChildListDao(
                                                    childList.fieldData!!.accountName!!,
                                                    childList.fieldData!!.campusID!!.toInt(),
                                                    childList.fieldData!!.childID!!.toInt(),
                                                    childList.fieldData!!.firstName!!,
                                                    childList.fieldData!!.lastName!!,
                                                    access.fieldData!!.mobileAppPermissions!!,
                                                    childList.fieldData!!.roomID!!,
                                                    childList.fieldData!!.roomName!!,
                                                    childList.fieldData!!.phoneExtension!!,
                                                    childList.fieldData!!.phone!!,
                                                    access.fieldData!!.parentID!!
                                                    ))
                                            }
                                            } catch (ex: Exception) {
                                                // A null field or non-numeric ID makes the build
                                                // throw, and matching goes on with the next access
                                                // entry for the same child.
                                                continue
                                            }
                                            // The inner loop ends after the first add, so one
                                            // child never appears twice.
                                            break
                                        }
                                    }
                                }
                            }
                        }catch (e: Exception){ }
                        // Called even when the outer catch cut the loop short, so the caller gets
                        // whatever was matched up to that point.
                        callBack.onSuccess(arrayListChildList)
                    }

                    override fun onError(error: String?) {
                        callBack.onError(error)
                    }
                })
            } else {
                callBack.onError(null)
            }
        } else {
            callBack.onError(null)
        }
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
