package com.landevio.manager

import android.app.Activity
import android.graphics.Rect

// Tells a listener when the soft keyboard opens or closes, from the height left to the activity's content.
object KeyboardUtils {

    fun addKeyboardToggleListener(activity: Activity, listener: (Boolean) -> Unit) {
        val root = activity.window.decorView
        var wasVisible = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            val isVisible = root.height - r.height() > root.height * 0.15
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                listener(isVisible)
            }
        }
    }
}
