/*
 * Turns finished fling gestures into swipe callbacks for whichever view this listener is attached
 * to. Touch events go to a GestureDetector, whose inner listener picks the dominant axis, checks
 * distance and speed, and calls one of the overridable swipe hooks; subclasses override only the
 * hooks they need.
 */
package com.hello.hello.helpers.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class FlingGestureTouchListener(ctx: Context) : View.OnTouchListener {

    companion object {
        /**
         * Both limits are compared with pixel differences between the two events' coordinates and
         * with the detector's pixel-per-second velocities.
         */
        private val SWIPE_MIN_DISTANCE = 100
        private val SWIPE_MIN_VELOCITY = 100
    }

    private val gestureDetector = GestureDetector(ctx, FlingListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onDownAllowed(): Boolean = true
    open fun onSwipeLeft() = Unit
    open fun onSwipeRight() = Unit
    open fun onSwipeUp() = Unit
    open fun onSwipeDown() = Unit

    private inner class FlingListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning false here makes onTouch return false for ACTION_DOWN, so the view gets no
         * further events of that gesture and no fling is reported.
         */
        override fun onDown(e: MotionEvent) = onDownAllowed()

        override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
        ): Boolean {
            try {
                val diffAbsY = e2.y - e1.y
                val diffAbsX =
                        e2.x - e1.x
                // The larger displacement picks the axis, and a tie goes to vertical: dx = 150, dy
                // = -40, velocityX = 300 passes both limits and calls onSwipeRight.
                if (Math.abs(diffAbsX) > Math.abs(diffAbsY)) {
                    if (Math.abs(diffAbsX) > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {

                        if (diffAbsX > 0)
                            onSwipeRight()
                        else
                            onSwipeLeft()
                        return true
                    }
                } else if (Math.abs(diffAbsY) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {

                    if (diffAbsY > 0)
                        onSwipeDown()
                    else
                        onSwipeUp()
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }
    }
}
