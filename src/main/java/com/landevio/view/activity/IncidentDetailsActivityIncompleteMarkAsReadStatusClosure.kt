/*
 * A Runnable whose run method has no effect.
 */
package com.landevio.view.activity

internal object IncidentDetailsActivityIncompleteMarkAsReadStatusClosure : Runnable {
    override fun run() {
        // Does nothing
    }
}
