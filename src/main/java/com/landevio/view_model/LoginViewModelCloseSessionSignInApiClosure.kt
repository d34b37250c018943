package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack

// Forwards the close-session sign-in results to the wrapped callback
class LoginViewModelCloseSessionSignInApiClosure internal constructor(private val callBack: ApiCallBack<String>) : ApiCallBack<String> {

    override fun onSuccess(data: String) {
        callBack.onSuccess(data)
    }

    /**
     * A null error is passed through unchanged; no string conversion happens here.
     */
    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
