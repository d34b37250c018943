/*
 * Turns a sign-in token response either into a session close followed by the dashboard, or into a
 * dismissed progress dialog, a cleared login flag and an error popup. A code of 0 in the first
 * message triggers closeSessionSignInApi. Only that call's onSuccess path persists the response
 * and opens the dashboard, two seconds later on the handler's looper.
 */
package com.landevio.view.activity

import android.os.Handler

import androidx.lifecycle.Observer

import com.landevio.interfaces.ApiCallBack
import com.landevio.model.AccessTokenResponse
import com.landevio.util.SharePreferenceUtil

class SignInObserver(private val activity: SignInActivity) : Observer<AccessTokenResponse> {
    override fun onChanged(response: AccessTokenResponse) {
        // A non-null response whose first message carries a code goes on to the code check;
        // anything else falls to the last error branch.
        if (response.response != null && response.messages!![0].code != null) {
            if (response.messages!![0].code == 0) {
                activity.mUserViewModel.closeSessionSignInApi(object : ApiCallBack<String> {
                    override fun onSuccess(data: String) {
                        val handler = Handler()
                        // Set a delay of 2 seconds (2000 milliseconds)
                        val delayMillis: Long = 2000
                        handler.postDelayed(Runnable {
                            activity.mDialog?.dismiss()
                            activity.persistData(response)

                            activity.handleDashboard()

                        }, delayMillis)

                    }

                    // Uses the close-session error text first, then the sign-in response's own
                    // message, then an empty string if both are missing.
                    override fun onError(error: String?) {
                        activity.mDialog?.dismiss()
                        SharePreferenceUtil.setPrefLoginStatus(activity, false)
                        activity.showErrorPopDialog(error ?: response.messages!![0].message.orEmpty())
                    }

                }, activity, activity.info)

            } else {
                activity.mDialog?.dismiss()
                SharePreferenceUtil.setPrefLoginStatus(activity, false)
                activity.showErrorPopDialog(response.messages!![0].message!!)
            }
        } else {
            activity.mDialog?.dismiss()
            SharePreferenceUtil.setPrefLoginStatus(activity, false)
            activity.showErrorPopDialog(response.messages!![0].message!!)
        }
    }
}
