/*
 * Forwards the result of a child-list request to the view model's childList LiveData, but only
 * from inside the callback of AccessTokenRepository.closeAccessTokenSingleCall, so every result
 * waits for that call to finish. A list is posted as a success only when the close succeeds and
 * the list is not empty; every other case posts a failure string.
 */
package com.landevio.view_model

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil

class CareTeamChildListCallback internal constructor(
    private val closure: CareTeamViewModelGetChildListAPIOfCareTeamModuleClosure,
) : ApiCallBack<ArrayList<ChildListDao>> {
    override fun onSuccess(childListData: ArrayList<ChildListDao>) {
        AccessTokenRepository.closeAccessTokenSingleCall(
            closure.context,
            object : ApiCallBack<String> {
                override fun onSuccess(data: String) {
                    if (!AppUtil.isCollectionEmpty(childListData)) {
                        closure.viewModel.childListSuccessResponse.postValue(childListData)
                    } else {
                        // An empty child list is reported as this error code
                        closure.viewModel.childListFailResponse.postValue("1048")
                    }
                }

                // If the close fails, its error replaces a list that was already received, so
                // observers see a failure even though the request succeeded.
                override fun onError(error: String?) {
                    closure.viewModel.childListFailResponse.postValue(error)
                }
            },
        )
    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(
            closure.context,
            object : ApiCallBack<String> {
                override fun onSuccess(data: String) {
                    closure.viewModel.childListFailResponse.postValue(error)
                }

                // This error parameter shadows the request's error, so when the close also fails,
                // its own message is posted instead of the original one.
                override fun onError(error: String?) {
                    closure.viewModel.childListFailResponse.postValue(error)
                }
            },
        )
    }
}
