package com.hello.hello.helpers.ui

import android.os.SystemClock.elapsedRealtime
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import com.hello.application.R

/*
 * The purpose of these functions is to provide utility for responding
 * to view click actions more effectively.
 */

// These variables are shared by the double-click and throttled click listeners
// to prevent repeated click behaviour
private var lastTouchDownTime = 0L

/**
 * File-level state shared by every view using these listeners; a click on any view updates it.
 */
private var lastClickTime = 0L
private var lastViewHash = 0
private var hasPendingClick = false
private var pendingRunnable: Runnable? = null

fun View.runOnceGlobalLayout(onVisible: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before onVisible runs, so the callback fires once even if onVisible triggers
            // another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            onVisible()
        }
    })
}

/**
 * Makes sure that text within a `TextView` is limited to maximum of
 * [maxLines] lines, uses preDraw callback to check visible lines.
 */
fun TextView.ellipsizeOnPreDraw(maxLines: Int) = OneShotPreDrawListener.add(this, Runnable {
    // Lines that fit in the content height. Example: 200 px tall, 10+10 padding, 45 px lines gives
    // 4; maxLines=3 then gives 3.
    val allowedLines = Math.min(maxLines, (measuredHeight - paddingTop - paddingBottom) / lineHeight)

    // Only trims when the text runs past allowedLines.
    if (allowedLines in 1..(lineCount - 1) && text.length >= 4) {
        val end = layout.getLineEnd(allowedLines - 1)

        // Swaps the last three chars of the last visible line for "...". The result is a plain
        // String, so spans are dropped.
        text = text.subSequence(0, Math.max(end - 3, 0)).toString() + "..."
        setMaxLines(allowedLines)
    }
})

/**
 * Runs [singleClickListener] after [doubleClickInterval] ms unless the same view is
 * clicked again first, in which case [doubleClickListener] runs instead.
 */
fun View.setupDoubleClickListeners(
        singleClickListener: View.OnClickListener?,
        doubleClickListener: View.OnClickListener?,
        doubleClickInterval: Int = 600, // ms
        touchThreshold: Int = 2000, // ms
        withTouch: Boolean = true
) {
    // A null single listener clears click handling; a null double listener falls back to a
    // throttled single click.
    if (singleClickListener == null) {
        setOnClickListener(null)
        return
    } else if (doubleClickListener == null) {
        setOnThrottledClickListener(singleClickListener)
        return
    }

    // Set onTouch if touch throttling is enabled
    if (withTouch) {
        // Returns true on UP after a press longer than touchThreshold, consuming it so no click is
        // performed.
        setOnTouchListener { _, event ->
            onDoubleClickTouch(touchThreshold, this, event)
        }
    }

    setOnClickListener {
        handleDoubleClick(
                doubleClickInterval, doubleClickListener, this, singleClickListener, it
        )
    }
}

private fun onDoubleClickTouch(
        touchThreshold: Int, view: View, event: MotionEvent
): Boolean {
    return isQuickTap(touchThreshold, event)
}

private fun handleDoubleClick(
        doubleClickInterval: Int,
        doubleClickListener: View.OnClickListener,
        view: View,
        singleClickListener: View.OnClickListener,
        clickedView: View
) {
    val currentTime = elapsedRealtime()

    if (lastViewHash == clickedView.hashCode() &&
            lastClickTime > currentTime - doubleClickInterval) {
        // Double Click Detected
        lastClickTime = currentTime
        cancelPendingClick(view)
        doubleClickListener.onClick(clickedView)
    } else {
        // A pending single click on another view runs right away
        if (hasPendingClick && lastViewHash != clickedView.hashCode()) {
            // Runs the other view's pending single click now rather than dropping it.
            pendingRunnable?.let {
                view.handler?.removeCallbacks(it)
                it.run()
            }
        }

        hasPendingClick = true
        lastClickTime = currentTime
        pendingRunnable = Runnable {
            runDelayedSingleClick(singleClickListener, clickedView, view)
        }

        // Postponed by the interval so a second click on the same view can cancel it.
        view.postDelayed(pendingRunnable, doubleClickInterval.toLong())
        lastViewHash = clickedView.hashCode()
    }
}

private fun runDelayedSingleClick(
        singleClickListener: View.OnClickListener, clickedView: View, view: View
) {
    cancelPendingClick(view)
    singleClickListener.onClick(clickedView)
}

private fun cancelPendingClick(view: View) {
    hasPendingClick = false
    pendingRunnable?.let { view.handler?.removeCallbacks(it) }
    pendingRunnable = null
}

private fun isQuickTap(doubleClickInterval: Int, event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_DOWN) {
        // DOWN is never consumed, so the view still shows its pressed state.
        lastTouchDownTime = elapsedRealtime()
        return false
    } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
        val currentTime = elapsedRealtime()
        // doubleClickInterval receives touchThreshold here. Example: DOWN at 1000 ms, UP at 3500
        // ms, threshold 2000 gives true.
        if (lastTouchDownTime < currentTime - doubleClickInterval) {
            return true
        }
    }
    return false
}

/**
 * Sets the default [View.OnClickListener] for View.
 *
 * @param l The debounce click listener to be assigned.
 */
fun View.setDefaultClickListener(l: View.OnClickListener?) {
    setOnThrottledClickListener(l)
}

/**
 * Registers a `setOnClickListener()` with throttled time to prevent double-tap behaviour
 * (600 ms by default).
 *
 * Also sets `setOnTouchListener()` by default to catch held pressed.
 *
 * Many options for throttle settings are available and can be customized as such.
 *
 * @param l The debounce click listener to be assigned.
 * @param withTouch Debounce touch events in conjunction with click events.
 * @param throttleInterval Time interval to throttle (nnnMS) OPTIONAL.
 * @param touchThreshold Time threshold for touch events (nnnMS) OPTIONAL.
 */
fun View.setOnThrottledClickListener(
        l: View.OnClickListener?,
        throttleInterval: Int = 600, // ms
        touchThreshold: Int = 2000, // ms
        withTouch: Boolean = true
) {
    if (l == null) {
        setOnClickListener(null)
        return
    }

    //Set onTouch if touch throttling is enabled
    if (withTouch) {
        setOnTouchListener { _, event ->
            onThrottleTouch(touchThreshold, event)
        }
    }

    setOnClickListener { v ->
        handleThrottledClick(throttleInterval, l, v)
    }
}

/**
 * Sets a throttled click listener that runs [action] with the clicked view.
 */
fun View.setOnClickAction(action: ((View) -> Unit)?) {
    // A null action still installs a listener that does nothing on click.
    setOnThrottledClickListener(View.OnClickListener { v -> action?.invoke(v) })
}

private fun onThrottleTouch(touchThreshold: Int, event: MotionEvent): Boolean {
    return isThrottleTouch(touchThreshold, event)
}

private fun handleThrottledClick(throttleInterval: Int, l: View.OnClickListener, v: View) {
    val currentTime = elapsedRealtime()

    // Skip repeated clicks on the same view within 1.2 times the interval
    if (lastViewHash != v.hashCode() ||
            !(lastClickTime > currentTime - throttleInterval * 1.2)
    ) {
        // Only an accepted click moves lastClickTime. Example: interval 600 gives a 720 ms window;
        // clicks at 0, 500 and 1000 ms run at 0 and 1000.
        lastClickTime = currentTime
        l.onClick(v)
    }

    // Recorded even when the click is skipped.
    lastViewHash = v.hashCode()
}

private fun isThrottleTouch(touchThreshold: Int, event: MotionEvent): Boolean {
    if (event.action == MotionEvent.ACTION_DOWN) {
        lastTouchDownTime = elapsedRealtime()
        return false
    } else if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
        val currentTime = elapsedRealtime()

        // A press held longer than touchThreshold (2000 ms default) is consumed on UP, so no click
        // fires.
        if (currentTime - lastTouchDownTime > touchThreshold) {
            return true
        }
    }
    return false
}

/**
 *
 * NOTE:
 * `setVisibleAnimated()` hides the view with View.GONE (i.e., 8)
 * rather than View.INVISIBLE.
 */
fun View.setVisibleAnimated(visible: Boolean, animated: Boolean = false) {
    if (animated) {
        // Animates only when visibility actually changes; repeated calls do nothing.
        if (visible && visibility != View.VISIBLE) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.fade_in)

            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    alpha = 0f
                    visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) = Unit
                override fun onAnimationEnd(animation: Animation) = Unit
            })

            startAnimation(anim)
            visibility = View.VISIBLE
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in))
        } else if (!visible && visibility != View.GONE) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.fade_out)

            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit
                override fun onAnimationRepeat(animation: Animation) = Unit

                override fun onAnimationEnd(animation: Animation) {
                    // Restores full alpha and hides only once the fade ends, so the view keeps its
                    // space during the fade.
                    alpha = 1f
                    visibility = View.GONE
                }
            })

            startAnimation(anim)
        }
    } else {
        // Hidden means GONE, so the view gives up its layout space.
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/**
 * The extensions above under the class name that callers use: ViewClickUtils.f(view, ...), from
 * Java and Kotlin alike.
 */
object ViewClickUtils {

    @JvmStatic
    fun setOnClickAction(view: View, action: ((View) -> Unit)?) = view.setOnClickAction(action)

    @JvmStatic
    @JvmOverloads
    fun setOnThrottledClickListener(view: View, l: View.OnClickListener?, throttleInterval: Int = 600,
                                    touchThreshold: Int = 2000, withTouch: Boolean = true) =
            view.setOnThrottledClickListener(l, throttleInterval, touchThreshold, withTouch)

    @JvmStatic
    fun setDefaultClickListener(view: View, l: View.OnClickListener?) = view.setDefaultClickListener(l)

    @JvmStatic
    @JvmOverloads
    fun setupDoubleClickListeners(view: View, singleClickListener: View.OnClickListener?,
                                  doubleClickListener: View.OnClickListener?, doubleClickInterval: Int = 600,
                                  touchThreshold: Int = 2000, withTouch: Boolean = true) =
            view.setupDoubleClickListeners(singleClickListener, doubleClickListener, doubleClickInterval,
                    touchThreshold, withTouch)

    /** A press and an open (second press) listener: the double-click listeners under another name. */
    @JvmStatic
    @JvmOverloads
    fun setOnPressListeners(view: View, pressListener: View.OnClickListener?, openListener: View.OnClickListener?,
                            doubleClickInterval: Int = 600, touchThreshold: Int = 2000, withTouch: Boolean = true) =
            view.setupDoubleClickListeners(pressListener, openListener, doubleClickInterval, touchThreshold, withTouch)

    @JvmStatic
    fun onClick(view: View, action: ((View) -> Unit)?) = view.setOnClickAction(action)

    @JvmStatic
    fun setOnSafeClickListener(view: View, action: ((View) -> Unit)?) = view.setOnClickAction(action)

    @JvmStatic
    @JvmOverloads
    fun setVisibleAnimated(view: View, visible: Boolean, animated: Boolean = false) =
            view.setVisibleAnimated(visible, animated)

    @JvmStatic
    @JvmOverloads
    fun setVisibilityAnimated(view: View, visible: Boolean, animated: Boolean = false) =
            view.setVisibleAnimated(visible, animated)

    @JvmStatic
    fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleAnimated(visible)

    @JvmStatic
    fun runOnceGlobalLayout(view: View, onVisible: Runnable) = view.runOnceGlobalLayout { onVisible.run() }
}
