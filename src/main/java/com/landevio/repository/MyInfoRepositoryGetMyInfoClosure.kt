/*
 * Starts the my-info chain once the access-token call succeeds: it requests the parent's info and
 * hands itself to GetMyInfoResponseCallback, which reads repository, parentId and callBack from
 * it.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.MyInfoResponse

class MyInfoRepositoryGetMyInfoClosure(val repository: MyInfoRepository, val parentId: String, val callBack: ApiCallBack<MyInfoResponse>) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        repository.getMyInfoAPI(repository.getInfoApiRequest(parentId), GetMyInfoResponseCallback(this))
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }

}
