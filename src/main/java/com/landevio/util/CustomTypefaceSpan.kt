/*
 * A TypefaceSpan that applies a given Typeface object instead of a font family name. The typeface
 * is set in both the draw and the measure passes, so measured widths match drawn text.
 */
package com.landevio.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private val newType: Typeface) :
    TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {
        /**
         * Only style bits the previous typeface had and tf lacks are faked. For example, old
         * BOLD|ITALIC with tf BOLD gives want ITALIC, so only the -0.25 skew is set. A null
         * previous typeface counts as style 0.
         */
        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val oldStyle: Int
            val old: Typeface? = paint.typeface
            oldStyle = old?.style ?: 0
            val want = oldStyle and tf.style.inv()
            if (want and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (want and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }
}
