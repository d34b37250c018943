/*
 * Turns a String callback into a MyInfoResponse callback that only reports errors: a success
 * reports the stored errorMessage, and an error passes its own message on.
 */
package com.landevio.repository

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.MyInfoResponse

class GetCampusMobileErrorCallback(private val callBack: ApiCallBack<MyInfoResponse>, private val errorMessage: String?) : ApiCallBack<String> {
    override fun onSuccess(dataT: String) {
        callBack.onError(errorMessage)
    }

    override fun onError(error: String?) {
        callBack.onError(error)
    }
}
