package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack

class ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIOnErrorClosure1x1(private val outer: ClassroomCalendarViewModelGetMonthlyHighlightDescriptionAPIClosure) :
    ApiCallBack<String> {
    override fun onSuccess(data: String) {
        outer.viewModel.mDescriptionFailResponse.postValue("455")
    }

    override fun onError(error: String?) {
        outer.viewModel.mDescriptionFailResponse.postValue(error)
    }

}
