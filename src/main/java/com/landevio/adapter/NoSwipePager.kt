/*
 * A ViewPager that ignores swipes unless pagingEnabled is true. Both touch handlers then return
 * false, so drags neither scroll pages nor get intercepted.
 */
package com.landevio.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoSwipePager : ViewPager {

    var pagingEnabled = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) super.onTouchEvent(event) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false

    }
}
