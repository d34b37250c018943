/*
 * Handles the my-info reply. A reply whose first message code is 0 moves on to the campus-mobile
 * request for the first child's campus, and it passes itself and the reply down so later steps can
 * fill in that reply and return it. Every other outcome ends the chain with an error.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.MyInfoResponse
import com.landevio.util.AppUtil

class GetMyInfoResponseCallback(val parent: MyInfoRepositoryGetMyInfoClosure) : ApiCallBack<MyInfoResponse> {
    override fun onSuccess(data: MyInfoResponse) {
        if ((data.response != null && data.messages!![0].code != null && data.messages!![0].code == 0)) {

            try {
                val child = data.response!!.data?.get(0)?.portalData?.child
                if (!AppUtil.isCollectionEmpty(child)) {
                    // checkStringEmpty runs before isStringEmpty. A campus id that is not an
                    // integer makes toInt throw, and the catch turns that into "1".
                    val campusID = AppUtil.checkStringEmpty(child?.get(0)?.campusID)
                    if (!AppUtil.isStringEmpty(campusID)) {
                        parent.repository.getCampusMobileAPI(parent.repository.getCampusMobileApiRequest(campusID.toInt()), GetCampusMobileResponseCallback(this, data))
                    } else {
                        // No children or no usable campus id gives "401" without calling
                        // closeAccessTokenSingleCall.
                        parent.callBack.onError("401")
                    }
                } else {
                    parent.callBack.onError("401")
                }
            } catch (e: Exception) {
                parent.callBack.onError("1")
            }
        } else {
            AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context, object : ApiCallBack<String> {
                override fun onSuccess(dataT: String) {
                    // A non-zero code reports "1", not the server's message.
                    parent.callBack.onError("1")
                }

                override fun onError(error: String?) {
                    parent.callBack.onError(error)
                }
            })

        }
    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context, object : ApiCallBack<String> {
            override fun onSuccess(dataT: String) {
                parent.callBack.onError(error)
            }

            override fun onError(error: String?) {
                // This error parameter shadows the outer one, so the closing call's own error is
                // reported here.
                parent.callBack.onError(error)
            }
        })

    }

}
