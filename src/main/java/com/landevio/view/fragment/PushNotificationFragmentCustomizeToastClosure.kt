/*
 * Runnable that cancels the toast it was given when run.
 */
package com.landevio.view.fragment

import android.widget.Toast

internal class PushNotificationFragmentCustomizeToastClosure(private val toast: Toast) : Runnable {

    override fun run() {
        toast.cancel()
    }
}
