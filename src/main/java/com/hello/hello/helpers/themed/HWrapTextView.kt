/*
 * Lets a text view measured with an at-most width shrink to its widest laid-out line plus compound
 * padding, instead of keeping the full available width after wrapping.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import kotlin.math.ceil

class HWrapTextView : HTextView {
    companion object {
        private val TAG = HWrapTextView::class.java.simpleName
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Largest getLineWidth over all lines, or 0 when the layout has no lines.
     */
    private fun maxLineWidth(layout: Layout): Float {
        var maxLineWidth = 0f
        layout.lineCount.apply {
            (0..this-1).forEach {
                if (layout.getLineWidth(it) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(it)
                }
            }
        }
        return maxLineWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // Only an AT_MOST width is narrowed, and only when a layout already exists. In every other
        // case, including EXACTLY and UNSPECIFIED, the given spec passes through unchanged. The
        // new bound stays AT_MOST.
        if (widthMode == MeasureSpec.AT_MOST) {
            layout?.let {
                val boundedWidth = ceil(maxLineWidth(it).toDouble()).toInt() + compoundPaddingLeft + compoundPaddingRight
                super.onMeasure(MeasureSpec.makeMeasureSpec(boundedWidth, MeasureSpec.AT_MOST), heightMeasureSpec)
                return
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
