/*
 * Runs the wrapped action only when at least defaultInterval milliseconds have passed since the
 * last accepted click, and ignores faster repeats.
 */
package com.landevio.util

import android.os.SystemClock
import android.view.View

class SingleClickListener(
    private var defaultInterval:Int = 300,
    private val onSafeCLick:(View) -> Unit) : View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) return
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
