/*
 * Scrolls the given ScrollView, HRecyclerView or HeaderRecyclerView back to its start whenever a
 * touch on the observed view ends or is cancelled. Each constructor fills only its own single-item
 * list; the other two stay null, so onTouch's null-safe loops skip them.
 */
package com.hello.hello.helpers.ui

import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.helpers.views.HeaderRecyclerView

/**
 * A [View.OnTouchListener] that automatically resets a [androidx.recyclerview.widget.RecyclerView]'s or [ScrollView]'s
 * scroll position to the start when the touch is released or cancelled.
 */
class ScrollResetTouchListener : View.OnTouchListener {

    companion object {
        private val TAG = ScrollResetTouchListener::class.java.simpleName
    }

    private var scrollViews: ArrayList<ScrollView>? = null
    private var recyclerViews: ArrayList<HRecyclerView>? = null
    private var headerRecyclerViews: ArrayList<HeaderRecyclerView>? = null

    constructor(scrollView: ScrollView) {
        scrollViews = ArrayList(1)
        scrollViews?.add(scrollView)
    }

    constructor(recyclerView: HRecyclerView) {
        recyclerViews = ArrayList(1)
        recyclerViews?.add(recyclerView)
    }

    constructor(headerRecyclerView: HeaderRecyclerView) {
        headerRecyclerViews = ArrayList(1)
        headerRecyclerViews?.add(headerRecyclerView)
    }

    /**
     * Every event is consumed, including ACTION_DOWN and moves, so the view's own touch handling
     * never runs while this listener is set.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Reset scroll pos
            scrollViews?.forEach {
                it.smoothScrollTo(0, 0)
            }

            recyclerViews?.forEach {
                // Both recycler types are scrolled to adapter position 0.
                it.smoothScrollToPositionAtStart(0)
            }

            headerRecyclerViews?.forEach {
                it.smoothScrollToPositionAtStart(0)
            }
        }
        return true
    }
}
