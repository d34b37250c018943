/*
 * Wraps a child-list callback so that the access token is closed before the caller hears back.
 * Both success and failure of the list fetch go through closeAccessTokenSingleCall. After that, a
 * non-empty list is forwarded and an empty one becomes error "1048". If the close fails, its error
 * replaces whatever the fetch produced.
 */
package com.landevio.view_model

import android.content.Context
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.util.AppUtil

class CareTeamViewModelGetFullAccessChildListDashboardClosure(
    val context: Context,
    val callBack: ApiCallBack<ArrayList<ChildListDao>>
) :
    ApiCallBack<ArrayList<ChildListDao>> {

    override fun onSuccess(childListData: ArrayList<ChildListDao>) {
        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
            override fun onSuccess(data: String) {
                // "1048" is reported when no child is available
                if (!AppUtil.isCollectionEmpty(childListData))
                   callBack.onSuccess(childListData)
                else
                    callBack.onError("1048")
            }

            override fun onError(error: String?) {
                // Even a non-empty list is dropped when closing the token fails.
                callBack.onError(error)
            }

        })
    }

    override fun onError(error: String?) {
        AccessTokenRepository.closeAccessTokenSingleCall(context, object : ApiCallBack<String> {
            override fun onSuccess(data: String) {
                // The original fetch error is forwarded, not the close's data.
                callBack.onError(error)
            }

            override fun onError(error: String?) {
                callBack.onError(error)
            }

        })
    }
}
