package com.hello.hello.helpers.ui

import android.os.SystemClock.elapsedRealtime
import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.method.Touch
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 *
 * Movement method for handling clicks on TextViews that contain clickableSpans (mentions). A tap on a span
 * runs its click after a delay, so that a second tap on the same TextView within that delay can cancel it.
 */
class DelayedClickMovementMethod : BaseMovementMethod() {

    companion object {
        private val TAG = DelayedClickMovementMethod::class.java.simpleName
    }

    private var lastTapTime: Long = 0
    private var lastDownTime: Long = 0
    private var pendingClick: Runnable? = null
    private var hasPendingClick = false

    /**
     * Holds tv.hashCode() of the last tapped view; it is 0 until the first tap, and views are told
     * apart only by hashCode().
     */
    private var lastWidgetHash: Int = 0

    /**
     * Use for switching between spans in a textView that contains more than 1.
     *
     * Idea is to add a 600ms delay to a click action; if no second tap is performed on the same
     * textView during this period it will run - if it is performed the pending click is cancelled.
     * A pending click on another textView runs immediately when a new one is started.
     * @param mention ClickableSpan that event must have been clicked on,
     * @param tv textView that is being clicked in,
     * @return true if a new delayed click was started,
     *         false if this was a second tap that cancelled the pending click.
     */
    fun handleSpanTap(mention: ClickableSpan, tv: TextView): Boolean {
        // elapsedRealtime is monotonic, so wall-clock changes never shift the 600 ms window.
        val currentTime = elapsedRealtime()

        //if clicked on same textView & within interval check for double tap
        if (lastWidgetHash == tv.hashCode() && lastTapTime > currentTime - 600) {
            // Updating the time means a third quick tap also counts as a second tap and starts
            // nothing.
            lastTapTime = currentTime
            cancelPendingClick(tv)
            return false
        }

        //otherwise if switching between textViews execute pendingClick immediately & start timer on the new span
        else if (hasPendingClick && lastWidgetHash != tv.hashCode()) {
            pendingClick?.let {
                tv.handler?.removeCallbacks(it)
                // Runs synchronously; its own cancelPendingClick clears the pending state before
                // the new click is set up below.
                it.run()
            }
        }

        hasPendingClick = true
        lastTapTime = currentTime

        // Clears the pending state before onClick, so a tap inside the click handler starts fresh.
        pendingClick = Runnable {
            cancelPendingClick(tv)
            mention.onClick(tv)
        }

        // The delay matches the 600 ms double-tap window checked above.
        tv.postDelayed(pendingClick, 600L)
        lastWidgetHash = tv.hashCode()
        return true
    }

    fun cancelPendingClick(tv: TextView) {
        hasPendingClick = false
        pendingClick?.let { tv.handler?.removeCallbacks(it) }
        pendingClick = null
    }

    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }

    /**
     * Calculate which span is clicked and begin using handleSpanTap logic for deciding if action should run.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        // Only DOWN and UP are inspected; MOVE and other actions go straight to Touch for
        // scrolling.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates: subtract padding, add scroll.
            // Example: x=50, 16 px padding, scrollX 0 gives 34.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            // An empty range returns the spans covering that offset, including ones starting or
            // ending there.
            val span = buffer.getSpans(off, off, ClickableSpan::class.java)
            span?.let {
                if (span.isNotEmpty()) {
                    when (action) {
                        MotionEvent.ACTION_DOWN -> lastDownTime = elapsedRealtime()
                        MotionEvent.ACTION_UP -> {
                            // Only a press shorter than 600 ms counts as a tap; longer holds fall
                            // through to Touch.
                            if (elapsedRealtime() - lastDownTime < 600L) {
                                // When a tap cancels (false), the UP still goes to Touch below.
                                if (handleSpanTap(span[0], widget)) return true
                            }
                        }
                        else -> Selection.setSelection(buffer, buffer.getSpanStart(span[0]), buffer.getSpanEnd(span[0]))
                    }
                } else {
                    // A touch outside every span clears the selection.
                    Selection.removeSelection(buffer)
                }
            }
        }

        return Touch.onTouchEvent(widget, buffer, event)
    }

    override fun canSelectArbitrarily() = false
}
