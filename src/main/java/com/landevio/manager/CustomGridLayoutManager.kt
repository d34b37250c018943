package com.landevio.manager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

// Vertical list layout manager whose scrolling can be switched off (lists nested in scroll views).
open class CustomGridLayoutManager(context: Context, orientation: Int = VERTICAL, reverseLayout: Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var isScrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        isScrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally(): Boolean = isScrollEnabled && super.canScrollHorizontally()
}
