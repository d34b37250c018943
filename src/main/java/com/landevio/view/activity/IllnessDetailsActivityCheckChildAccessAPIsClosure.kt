/*
 * Handles the reply to an access-token request by checking whether the activity's selected child
 * is in the full-access child list before loading illness details. On token success it fetches
 * that list, then closes the token whatever the fetch returned. Only after the close succeeds does
 * it decide between loading details and showing the no-child popup. The failure paths shown here
 * only dismiss the activity's progress dialog, so the user sees no error message for them.
 */
package com.landevio.view.activity

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.util.AppUtil

class IllnessDetailsActivityCheckChildAccessAPIsClosure internal constructor(private val activity: IllnessDetailsActivity) :
    ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(tokenData: AccessTokenResponse) {
        // The nested callbacks fix the order: list fetch, then token close, then the decision;
        // moving the decision out of the close callback would act before the close reply arrives.
        ChildAccessRepository.getFullAccessChildList(activity.applicationContext,
            object : ApiCallBack<ArrayList<ChildListDao>> {
                override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                    AccessTokenRepository.closeAccessTokenSingleCall(activity.applicationContext,
                        object : ApiCallBack<String> {
                            override fun onSuccess(data: String) {
                                if (!AppUtil.isCollectionEmpty(childListData)) {
                                    //check whether the selected child is in the full access child list
                                    val index = childListData.indexOfFirst {
                                        // Example: with childIDs 3 and 7 and selectedChildId 7,
                                        // index is 1 and details load; with selectedChildId 5 it
                                        // is -1 and the popup shows.
                                        it.childID == activity.selectedChildId
                                    }
                                    if (index >= 0) {
                                        // Unlike every other path, this one does not dismiss
                                        // mDialog here.
                                        activity.illnessDetailsAPI(false)
                                    } else {
                                        activity.mDialog?.dismiss()
                                        activity.showChildListErrorPopDialog(
                                            activity.getString(R.string.str_no_child_list_found),
                                            activity.getString(R.string.str_no_child_list_found_title),
                                            "1048"
                                        )
                                    }
                                } else {
                                    // An empty list gets the same popup and code as a list that
                                    // lacks the selected child.
                                    activity.mDialog?.dismiss()
                                    activity.showChildListErrorPopDialog(
                                        activity.getString(R.string.str_no_child_list_found),
                                        activity.getString(R.string.str_no_child_list_found_title),
                                        "1048"
                                    )
                                }
                            }

                            // If closing fails, the list already fetched is dropped: no details
                            // load and no popup appears.
                            override fun onError(error: String?) {
                                activity.mDialog?.dismiss()
                            }

                        })
                }

                override fun onError(error: String?) {
                    // The token is closed even when the list fetch failed; both outcomes of that
                    // close only dismiss the dialog.
                    AccessTokenRepository.closeAccessTokenSingleCall(activity.applicationContext,
                        object : ApiCallBack<String> {
                            override fun onSuccess(data: String) {
                                activity.mDialog?.dismiss()
                            }

                            override fun onError(error: String?) {
                                activity.mDialog?.dismiss()
                            }
                        })
                }
            })
    }

    override fun onError(error: String?) {
        activity.mDialog?.dismiss()
    }

}
