/*
 * Reports the highlight description as failed however the wrapped string call ends: success posts
 * a fixed value, and error passes the error string on.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack

class HighlightDescriptionErrorCallback(private val outer: ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIClosure) :
    ApiCallBack<String> {
    override fun onSuccess(data: String) {
        outer.viewModel.mDescriptionFailResponse.postValue("455")
    }

    override fun onError(error: String?) {
        outer.viewModel.mDescriptionFailResponse.postValue(error)
    }

}
