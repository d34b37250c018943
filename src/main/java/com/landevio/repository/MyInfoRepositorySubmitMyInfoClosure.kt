/*
 * Starts the submit flow once the access-token call succeeds, sending the stored request and
 * handing itself to SubmitMyInfoResultCallback, which uses its repository and callBack.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.SubmitMyInfoRequest
import com.landevio.model.SubmitMyInfoResponse

class MyInfoRepositorySubmitMyInfoClosure(val repository: MyInfoRepository, private val submitMyInfoRequest: SubmitMyInfoRequest, val callBack: ApiCallBack<SubmitMyInfoResponse>) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(data: AccessTokenResponse) {
        repository.getSubmitMyInfoAPI(submitMyInfoRequest, SubmitMyInfoResultCallback(this))
    }

    /**
     * A failed token call skips the submit entirely.
     */
    override fun onError(error: String?) {
        callBack.onError(error)
    }

}
