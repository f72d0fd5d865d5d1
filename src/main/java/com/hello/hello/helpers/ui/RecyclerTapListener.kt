package com.hello.hello.helpers.ui

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R

/**
 * A [androidx.recyclerview.widget.RecyclerView.OnItemTouchListener] that calls [onTapInside]
 * on tap by using the tap target to determine whether or not to consume the touch event.
 */
abstract class RecyclerTapListener(context: Context) : RecyclerView.OnItemTouchListener {

    /**
     * Half the side of the square touch box, in pixels.
     */
    private val slop = context.resources.getDimensionPixelSize(R.dimen.spacing_medium_small)
    private var pressedBounds: RectF? = null
    /**
     * Off until setEnabled(true); while off, every event passes through.
     */
    private var enabled = false

    /** Calculates the touch bounds based on the distance. */
    private fun touchRect(event: MotionEvent): RectF {
        // Example: a touch at (100,200) with slop 12 gives (88,188)-(112,212).
        return RectF(
                event.x - slop,
                event.y - slop,
                event.x + slop,
                event.y + slop
        )
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        if (!enabled) return false

        // Compares event.action, so secondary-pointer events match no branch.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> pressedBounds = touchRect(event)
            // intersect also shrinks pressedBounds to the overlap. It is true when UP lies within
            // 2*slop of DOWN on both axes.
            MotionEvent.ACTION_UP -> if (pressedBounds?.intersect(touchRect(event)) == true) {
                onTapInside()
                // Intercepting the UP sends children a cancel instead, so their own click does not
                // fire.
                return true // consume event if the user tapped inside
            }
            MotionEvent.ACTION_MOVE -> {
                // Reset bounds if the user is swiping.
                pressedBounds = null
            }
        }

        return false
    }

    /** Sets whether or not taps can be consumed. */
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /** Executed when a tap is consumed in the tap target. */
    abstract fun onTapInside()

    // We don't do anything with these events and only care about determining whether or not
    // touch events should be consumed.

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
}
