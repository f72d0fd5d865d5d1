/*
 * Infers whether the soft keyboard is open from changes in the bottom edge of a root view's
 * visible area. attach registers this object as a global layout listener and detach removes it.
 * The first layout only records a baseline, and each later shrink or growth is reported to
 * onKeyboardVisibilityChanged.
 */
package com.hello.hello.chat

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

abstract class KeyboardLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This method will be called every time that the keyboard visibility changes.
     */
    abstract fun onKeyboardVisibilityChanged(keyboardVisible: Boolean)

    private var rootView: View? = null
    /**
     * -1 means no baseline has been recorded yet.
     */
    private var lastBottom = -1
    private var keyboardOpen = false
    private var listenerEnabled = true

    private fun notifyKeyboard(isVisible: Boolean) {
        if (listenerEnabled) {
            onKeyboardVisibilityChanged(isVisible)
        }
    }

    override fun onGlobalLayout() {
        val r = Rect()
        rootView?.getGlobalVisibleRect(r)
        val bottom = r.bottom
        // The first callback records the baseline and reports nothing.
        if (lastBottom == -1) {
            lastBottom = bottom
            return
        }
        // check whether the keyboards visibility. If its changed then notify anyone listening
        if (bottom < lastBottom) {
            keyboardOpen = true
            notifyKeyboard(true)
        }
        else if (bottom > lastBottom) {
            keyboardOpen = false
            notifyKeyboard(false)
        }
        lastBottom = bottom
    }

    fun attach(view: View?) {
        if (view == null) {
            // A null view is rejected with IllegalStateException rather than ignored.
            throw IllegalStateException("The view provided is null. KeyboardLayoutListener requires a non-null view to be provided.")
        }
        rootView = view
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    fun detach() {
        // lastBottom is not reset, so a later attach compares against the old baseline.
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        rootView = null
    }

    companion object {
        private val TAG = KeyboardLayoutListener::class.java.simpleName
    }
}
