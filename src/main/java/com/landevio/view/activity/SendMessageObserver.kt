/*
 * Reacts to each send-message response by waiting five seconds on the main thread, then passing
 * this observer and the response to SendMessageRunnable.
 */
package com.landevio.view.activity

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

import com.landevio.model.SendMessageResponse

class SendMessageObserver(val activity: SendMessageActivity) : Observer<SendMessageResponse> {
    override fun onChanged(response: SendMessageResponse) {
        val handler = Handler(Looper.getMainLooper())

// Set a delay of 5 seconds (5000 milliseconds)
        val delayMillis: Long = 5000
        handler.postDelayed(SendMessageRunnable(this, response), delayMillis)
    }
}
