/*
 * Finishes the submit flow: on either outcome it runs closeAccessTokenSingleCall first, so the
 * caller hears back only after that call returns.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.SubmitMyInfoResponse

class SubmitMyInfoResultCallback(val parent: MyInfoRepositorySubmitMyInfoClosure) : ApiCallBack<SubmitMyInfoResponse> {
    override fun onSuccess(data: SubmitMyInfoResponse) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context, object : ApiCallBack<String> {
            override fun onSuccess(dataT: String) {
                // The submit response is forwarded unchanged, without its message codes being
                // checked.
                parent.callBack.onSuccess(data)

            }

            override fun onError(error: String?) {
                parent.callBack.onError(error)

            }

        })
    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(parent.repository.context, object : ApiCallBack<String> {
            override fun onSuccess(dataT: String) {
                // The submit error is passed on here, while in the onError below the shadowing
                // parameter carries the closing call's own error.
                parent.callBack.onError(error)

            }

            override fun onError(error: String?) {
                parent.callBack.onError(error)

            }

        })
    }
}
