/*
 * Wraps a (View) -> Unit callback in a function object that forwards each invoke to it unchanged.
 */
package com.landevio.view.fragment

import android.view.View

internal class PushNotificationFragmentSetSingleClickListenerSafeClickListenerClosure(private val onSafeClick: (View) -> Unit): (View) -> Unit {
    override fun invoke(view: View) {
        onSafeClick(view)
    }

}
