/*
 * Handles the campus-mobile reply in the my-info chain: success starts the pending-update check,
 * and failure runs closeAccessTokenSingleCall and hands the error to GetCampusMobileErrorCallback.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.CampusMobileResponse
import com.landevio.model.MyInfoResponse

class GetCampusMobileResponseCallback(val parent: GetMyInfoResponseCallback, val data: MyInfoResponse) : ApiCallBack<CampusMobileResponse> {
    override fun onSuccess(campusMobileData: CampusMobileResponse) {
        // parent.parent reaches the closure that holds the repository, the parent id and the
        // caller's callback.
        parent.parent.repository.getCheckPendingUpdateAPI(parent.parent.repository.checkPendingUpdateRequest(parent.parent.parentId), GetCheckPendingUpdateCallback(this,campusMobileData))

    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.parent.repository.context, GetCampusMobileErrorCallback(parent.parent.callBack, error))
    }
}
