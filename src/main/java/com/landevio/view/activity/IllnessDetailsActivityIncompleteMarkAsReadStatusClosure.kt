/*
 * A single shared Runnable instance whose run has no effect.
 */
package com.landevio.view.activity

internal object IllnessDetailsActivityIncompleteMarkAsReadStatusClosure : Runnable {
    override fun run() {
        //intentionally does nothing
    }
}
