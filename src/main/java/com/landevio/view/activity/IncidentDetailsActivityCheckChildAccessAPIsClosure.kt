/*
 * Runs a callback chain that starts once an access token is obtained. It fetches the full-access
 * child list, closes the token call, and only then checks whether the activity's selectedChildId
 * is still in that list. If it is, incident details are requested again. If the list is empty or
 * the child is missing, an error popup is shown. Each failure path ends by dismissing the
 * activity's mDialog.
 */
package com.landevio.view.activity

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.util.AppUtil

/**
 * Holds the activity so every nested callback can read selectedChildId and dismiss mDialog.
 */
class IncidentDetailsActivityCheckChildAccessAPIsClosure internal constructor(private val activity: IncidentDetailsActivity) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(tokenData: AccessTokenResponse) {
        ChildAccessRepository.getFullAccessChildList(activity.applicationContext,
            object : ApiCallBack<ArrayList<ChildListDao>> {
                override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                    // Close the token call first, then check whether the selected child is still accessible
                    AccessTokenRepository.closeAccessTokenSingleCall(activity.applicationContext,
                        object : ApiCallBack<String> {
                            override fun onSuccess(dataT: String) {
                                if (!AppUtil.isCollectionEmpty(childListData)) {
                                    // For example, with child IDs [5, 9] and selectedChildId 9 the
                                    // index is 1 and details reload, while with selectedChildId 7
                                    // it is -1 and the popup is shown.
                                    val selectedChildListIndex = childListData.indexOfFirst { selectedChild -> selectedChild.childID == activity.selectedChildId }
                                    if (selectedChildListIndex >= 0) {
                                        // This branch does not dismiss mDialog.
                                        activity.incidentDetailsAPI(false)
                                    } else {
                                        activity.mDialog?.dismiss()
                                        activity.showChildListErrorPopDialog(activity.getString(R.string.str_no_child_list_found), activity.getString(R.string.str_no_child_list_found_title), "1048")
                                    }
                                } else {
                                    activity.mDialog?.dismiss()
                                    activity.showChildListErrorPopDialog(activity.getString(R.string.str_no_child_list_found), activity.getString(R.string.str_no_child_list_found_title), "1048")
                                }
                            }

                            // If closing fails, the fetched list is ignored and no popup appears.
                            override fun onError(error: String?) {
                                activity.mDialog?.dismiss()
                            }
                        })
                }

                // The token call is closed even when the list fetch fails, and the dialog is
                // dismissed whether or not closing succeeds.
                override fun onError(error: String?) {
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
