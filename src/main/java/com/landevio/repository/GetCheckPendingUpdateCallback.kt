/*
 * Last step of the my-info chain: whatever the pending-update check returns, it first runs
 * closeAccessTokenSingleCall. It then merges the campus data into the my-info response held by the
 * parent and delivers that response to the caller's callback. parent.parent.parent walks back
 * through the campus and my-info callbacks to the closure that owns the repository and callBack.
 * Both branches deliver the same way and differ only in what they store as the pending-update
 * code.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AuthorizationPendingUpdateResponse
import com.landevio.model.CampusMobileResponse

class GetCheckPendingUpdateCallback(val parent:GetCampusMobileResponseCallback,val campusMobileData:CampusMobileResponse): ApiCallBack<AuthorizationPendingUpdateResponse> {
    override fun onSuccess(dataPendingRes: AuthorizationPendingUpdateResponse) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.parent.parent.repository.context,object : ApiCallBack<String> {
            override fun onSuccess(dataT: String) {
                try {
                    // The campus reply is checked only here, after the pending check. A null
                    // response or a first message code other than 0 ends with "1", and a null or
                    // empty messages list throws and is caught into "1" as well.
                    if ((campusMobileData.response != null && campusMobileData.messages!![0].code != null && campusMobileData.messages!![0].code == 0)){
                        // Copy the campus update permission and the pending-update status into the info response
                        val allowUpdate = campusMobileData.response!!.data?.get(0)?.fieldData?.allowMobileParentUpdate
                        parent.data.response!!.data?.get(0)?.fieldData?.allowMobileParentUpdate = allowUpdate
                        // The message code is stored as a string, so a code of 0 becomes "0".
                        parent.data.response!!.data?.get(0)?.fieldData?.pendingUpdateCode = dataPendingRes.messages!![0].code.toString()
                        parent.parent.parent.callBack.onSuccess(parent.data)
                    } else {
                        parent.parent.parent.callBack.onError("1")
                    }

                } catch (e: Exception) {
                    parent.parent.parent.callBack.onError("1")

                }

            }
            // If closeAccessTokenSingleCall fails, its error is delivered instead of the merged
            // result.
            override fun onError(error: String?) {
                parent.parent.parent.callBack.onError(error)
            }
        })

    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.parent.parent.repository.context,object : ApiCallBack<String> {
            override fun onSuccess(dataT: String) {
                try {
                    if ((campusMobileData.response != null && campusMobileData.messages!![0].code != null && campusMobileData.messages!![0].code == 0)){
                        // The pending-update check failed; its error is stored as the pending-update code
                        val allowUpdate = campusMobileData.response!!.data?.get(0)?.fieldData?.allowMobileParentUpdate
                        parent.data.response!!.data?.get(0)?.fieldData?.allowMobileParentUpdate = allowUpdate
                        // Here the check's error string itself, which may be null, takes the place
                        // of a numeric code.
                        parent.data.response!!.data?.get(0)?.fieldData?.pendingUpdateCode = error
                        parent.parent.parent.callBack.onSuccess(parent.data)
                    } else {
                        parent.parent.parent.callBack.onError("1")
                    }

                } catch (e: Exception) {
                    parent.parent.parent.callBack.onError("1")

                }

            }
            override fun onError(error: String?) {
                parent.parent.parent.callBack.onError(error)
            }
        })

    }
}
