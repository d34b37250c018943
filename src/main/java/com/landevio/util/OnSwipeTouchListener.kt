/*
 * Turns touch events on a view into four swipe callbacks. onTouch passes every event to a
 * GestureDetector whose inner listener classifies a fling by its dominant axis. A fling counts
 * only when both distance and velocity on that axis exceed 100. Subclasses override the empty
 * onSwipe methods to react.
 */
package com.landevio.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class OnSwipeTouchListener(ctx: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(ctx, GestureListener())
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes onTouch report ACTION_DOWN as handled, so the view keeps receiving
         * the gesture's later events and onFling can fire.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result: Boolean = false
            try {
                val diffY: Float = e2.y - e1.y
                val diffX: Float = e2.x - e1.x
                // Equal horizontal and vertical movement falls to the vertical branch. For
                // example, diffX -150, diffY 40 and velocityX -800 pass both horizontal checks and
                // call onSwipeLeft, returning true.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        result = true
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                // The exception is only printed, and result stays as it was when the exception
                // occurred.
                exception.printStackTrace()
            }
            return result
        }
    }

    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    open fun onSwipeTop() {}
    open fun onSwipeBottom() {}

    companion object {
        /**
         * Distance is compared in pixels, and velocity in the pixels per second that
         * GestureDetector reports.
         */
        private val SWIPE_THRESHOLD: Int = 100
        private val SWIPE_VELOCITY_THRESHOLD: Int = 100
    }
}
