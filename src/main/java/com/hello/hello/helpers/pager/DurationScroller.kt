/*
 * Scroller that replaces every requested scroll duration with mScrollDuration, a value set through
 * setScrollDuration.
 */
package com.hello.hello.helpers.pager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Scroller whose scroll duration can be set on the fly.
 */
class DurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    private var mScrollDuration = 0

    fun setScrollDuration(duration: Int) {
        // Non-positive values become 0; for example, -50 gives 0.
        if (duration <= 0) mScrollDuration = 0

        else if (mScrollDuration != duration) mScrollDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration)
    }

    /**
     * The caller's duration argument is ignored.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration)
    }

    companion object {
        private val TAG = DurationScroller::class.java.simpleName
    }
}
