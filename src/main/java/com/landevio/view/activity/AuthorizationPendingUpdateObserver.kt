/*
 * Reacts to a pending-authorization update by its first message code. A code of 0 calls
 * setSignature(0), then on a background thread removes the notification when the screen was opened
 * from one, and dismisses the dialog back on the UI thread. Any other code only dismisses the
 * dialog.
 */
package com.landevio.view.activity

import androidx.lifecycle.Observer
import com.landevio.model.AuthorizationPendingUpdateResponse

internal class AuthorizationPendingUpdateObserver(
    private val activity: AuthorizationDetailsActivity
) :
    Observer<AuthorizationPendingUpdateResponse?> {
    override fun onChanged(updateResponse: AuthorizationPendingUpdateResponse?) {
        when (updateResponse!!.messages!![0].code) {
            0 -> {
                activity.setSignature(0)

                val thread = Thread {
                    if (activity.isNotification) {
                        activity.handleDeleteNotification()
                    }

                    activity.runOnUiThread {
                        activity.mDialog?.dismiss()
                    }
                }

                thread.start()
            }

            else -> {
                activity.mDialog?.dismiss()
            }
        }
    }
}
