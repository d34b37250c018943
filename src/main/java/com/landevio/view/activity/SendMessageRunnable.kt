/*
 * Applies a send-message response. When the first message's code is 0, it stores the sent message
 * in the local history, clears the message field, closes the progress dialog and opens the message
 * screen. With any other code it only closes the dialog.
 */
package com.landevio.view.activity

import android.widget.EditText
import com.landevio.R
import com.landevio.model.SendMessageResponse

// Posted by SendMessageObserver; does what SendMessageActivity's own observer does.
class SendMessageRunnable(private val observer: SendMessageObserver, private val response: SendMessageResponse) : Runnable {
    override fun run() {
        val activity = observer.activity
        if (response.messages!![0].code == 0) {
            activity.mMessageHistoryViewModel.insertSingleMessageInDB(activity.getSingleMessageData())
            activity.findViewById<EditText>(R.id.et_message).setText("")
            activity.mDialog?.dismiss()
            activity.openMessageActivity()
        } else {
            activity.mDialog?.dismiss()
        }
    }
}
