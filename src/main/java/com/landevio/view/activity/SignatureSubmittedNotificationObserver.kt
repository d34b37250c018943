/*
 * Handles the response to a submitted signature by first calling closeAccessTokenSingleCall, then
 * acting on the response's first message code. Code 0 dismisses the dialog, removes the
 * notification when the screen came from one, shows a success toast and finishes with RESULT_OK.
 * Any other code, or a failed token close, only dismisses the dialog.
 */
package com.landevio.view.activity

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.Observer
import com.landevio.interfaces.ApiCallBack
import com.landevio.model.SignatureSubmittedNotificationResponse
import com.landevio.repository.AccessTokenRepository

internal class SignatureSubmittedNotificationObserver(
    private val activity: AuthorizationDetailsActivity
) : Observer<SignatureSubmittedNotificationResponse?> {
    override fun onChanged(submittedNotificationResponse: SignatureSubmittedNotificationResponse?) {
        AccessTokenRepository.closeAccessTokenSingleCall(activity, object : ApiCallBack<String> {
            override fun onSuccess(data: String) {
                // The response is read only inside this close callback, so nothing is inspected
                // until the token close succeeds.
                when (submittedNotificationResponse!!.messages!![0].code) {
                    0 -> {
                        // API Call successfully done
                        activity.mDialog?.dismiss()

                        if (activity.isNotification) {
                            activity.handleDeleteNotification()
                        }

                        Toast.makeText(
                            activity.applicationContext,
                            "Authorization signature is submitted successfully.", Toast.LENGTH_SHORT
                        )
                            .show()

                        // The result is set before finishing so that the calling screen receives
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK)
                        activity.handleFinishActivity()
                    }

                    else -> {
                        activity.mDialog?.dismiss()
                    }
                }
            }

            override fun onError(error: String?) {
                activity.mDialog?.dismiss()
            }
        })
    }
}
