/*
 * Bridges an access-token request to the full-access child list fetch. Once a token arrives the
 * list is requested, and a token failure is posted to childListFailResponse.
 */
package com.landevio.view_model

import android.content.Context
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.repository.ChildAccessRepository

class CareTeamViewModelGetChildListAPIOfCareTeamModuleClosure(val viewModel: CareTeamViewModel, val context: Context) :
    ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(tokenData: AccessTokenResponse) {

        // tokenData is not read here; only the context is passed on.
        ChildAccessRepository.getFullAccessChildList(context, CareTeamChildListCallback(this))

    }

    override fun onError(error: String?) {
        viewModel.childListFailResponse.postValue(error)
    }

}
