/*
 * Loads the child list after a token request succeeds, then closes the token before filtering and
 * publishing the result. The steps run in order: token success, child list fetch, token close,
 * filter, and then the view model's success or failure stream. Any failure along the way posts its
 * error string to the failure stream instead.
 */
package com.landevio.view_model

import android.content.Context
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.util.AppUtil

class ClassroomCalendarViewModelGetChildListClosure(
    private val viewModel: ClassroomCalendarViewModel,
    private val context: Context
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(tokenData: AccessTokenResponse) {
        ChildAccessRepository.getFullAndReadOnlyAccessChildList(
            context,
            object : ApiCallBack<ArrayList<ChildListDao>> {
                override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                    // The fetched list is kept in this closure and published only after the token
                    // close reports success, so a failed close drops a list that was already
                    // fetched.
                    AccessTokenRepository.closeAccessTokenSingleCall(
                        context,
                        object : ApiCallBack<String> {
                            override fun onSuccess(data: String) {
                                // Only children with both a first name and a room are kept
                                val filteredList = childListData.filter { it.firstName != "" && it.roomId != "" }
                                if (!AppUtil.isCollectionEmpty(filteredList)){
                                    viewModel.childListSuccessResponse.postValue(filteredList)
                                } else{
                                    // An empty filtered list is posted to the failure stream with
                                    // a fixed value rather than as an empty success. For example,
                                    // with two children that both have an empty roomId, nothing is
                                    // left after the filter.
                                    viewModel.childListFailResponse.postValue("1048")
                                }
                            }

                            override fun onError(error: String?) {
                                viewModel.childListFailResponse.postValue(error)
                            }

                        })
                }

                override fun onError(error: String?) {
                    viewModel.childListFailResponse.postValue(error)
                    // On a fetch error, the error is posted first, and the token is then closed
                    // through a different repository call that takes no callback.
                    AccessTokenRepository.closeAccessToken(context)
                }

            })
    }

    override fun onError(error: String?) {
        viewModel.childListFailResponse.postValue(error)
    }

}
