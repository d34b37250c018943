package com.landevio.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

// A row of page dots: one per page, the selected one filled; each selection (the first page once shown, a tap, a swipe) goes to the listener.
class DotsIndicator(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var onSelect: ((Int) -> Unit)? = null

    fun initDots(count: Int) {
        removeAllViews()
        for (i in 0 until count) {
            addView(android.view.View(context).apply {
                layoutParams = LayoutParams(20, 20).apply { setMargins(6, 6, 6, 6) }
                setOnClickListener { setDotSelection(i) }
            })
        }
        post { setDotSelection(0) }
    }

    fun setDotSelection(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.DKGRAY else Color.LTGRAY)
            }
        }
        onSelect?.invoke(position)
    }

    fun setOnSelectListener(listener: (Int) -> Unit) {
        onSelect = listener
    }
}
