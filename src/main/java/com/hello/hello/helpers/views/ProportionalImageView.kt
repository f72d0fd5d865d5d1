package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that takes the width its parent gives it and sets its height so that the drawable
 * keeps its proportions. Without a drawable (or one without a size) it measures as an ImageView.
 */
class ProportionalImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        if (d == null || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Example: a 200 x 100 drawable in 360 px of width gives a height of 180.
        val height = width * d.intrinsicHeight / d.intrinsicWidth
        setMeasuredDimension(width, height)
    }
}
