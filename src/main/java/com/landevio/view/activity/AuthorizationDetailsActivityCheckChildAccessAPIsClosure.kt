/*
 * Checks that the activity's selected child is still among the children with full access before it
 * loads authorization details. Control runs through nested callbacks: a granted token leads to
 * fetching the full-access child list, and both outcomes of that fetch call
 * closeAccessTokenSingleCall before acting. Only a matching child continues into
 * authorizationDetailsAPIs(false). An empty list or a missing child dismisses the progress dialog
 * and shows the no-child error popup. Every error callback here only dismisses the dialog.
 */
package com.landevio.view.activity

import com.landevio.R
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.model.ChildListDao
import com.landevio.repository.AccessTokenRepository
import com.landevio.repository.ChildAccessRepository
import com.landevio.util.AppUtil

class AuthorizationDetailsActivityCheckChildAccessAPIsClosure internal constructor(
    private val activity: AuthorizationDetailsActivity
) : ApiCallBack<AccessTokenResponse> {
    override fun onSuccess(tokenData: AccessTokenResponse) {
        ChildAccessRepository.getFullAccessChildList(activity.applicationContext, object :
            ApiCallBack<ArrayList<ChildListDao>> {
            override fun onSuccess(childListData: ArrayList<ChildListDao>) {
                // The token is closed before the list is examined, so the check below runs only
                // once that close succeeds; a failed close skips the check entirely.
                AccessTokenRepository.closeAccessTokenSingleCall(
                    activity.applicationContext,
                    object : ApiCallBack<String> {
                        override fun onSuccess(data: String) {
                            if (!AppUtil.isCollectionEmpty(childListData)) {
                                // Finds the first child whose childID equals selectedChildId and
                                // maps it to its list index, or -1 when none matches; a match at
                                // position 2 gives 2 and passes the check below.
                                val validateChild = childListData.firstOrNull {
                                    it.childID == activity.selectedChildId
                                }?.let { childListData.indexOf(it) } ?: -1
                                if (validateChild >= 0)
                                    activity.authorizationDetailsAPIs(false)
                                else {
                                    activity.mDialog?.dismiss()
                                    // Invalid child
                                    val message =
                                        activity.getString(R.string.str_no_child_list_found)
                                    val title =
                                        activity.getString(R.string.str_no_child_list_found_title)
                                    activity.showChildListErrorPopDialog(
                                        message,
                                        title, "1048"
                                    )
                                }
                            } else {
                                activity.mDialog?.dismiss()
                                val message = activity.getString(R.string.str_no_child_list_found)
                                val title =
                                    activity.getString(R.string.str_no_child_list_found_title)
                                activity.showChildListErrorPopDialog(
                                    message,
                                    title, "1048"
                                )
                            }
                        }

                        override fun onError(error: String?) {
                            activity.mDialog?.dismiss()
                        }
                    })
            }

            // Even when the child list fetch fails, the token is still closed, and the dialog is
            // dismissed whatever that close returns.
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
