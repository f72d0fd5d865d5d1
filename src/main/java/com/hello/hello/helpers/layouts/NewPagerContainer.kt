/*
 * Wraps a ViewPager2 so touches anywhere in this wider container drive the pager, and turns
 * clipChildren off so content outside the pager's bounds can still be drawn. The pager is found
 * once inflation finishes, from the pagerId attribute or else the first child. A page-change
 * callback then redraws the container on every scroll frame while a scroll is in progress.
 * onSizeChanged keeps the container's center, which onTouchEvent uses to re-center each event on
 * the pager. Touches must not arrive before inflation finishes, because the pager is dereferenced
 * with !!.
 */
package com.hello.hello.helpers.layouts

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.hello.application.R
import com.hello.hello.helpers.themed.HFrameLayout

class NewPagerContainer(
    context: Context,
    attrs : AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : HFrameLayout(context, attrs, defStyleAttr) {
    private var isScrolling = false
    private val centerPoint: Point
    private val touchDownPoint: Point
    private var viewPager: ViewPager2? = null
    private var pagerId = -1

    init {
        if(attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerContainer)
            pagerId = typedArray.getResourceId(R.styleable.PagerContainer_pagerId, -1)
            typedArray.recycle()
        }
        clipChildren = false
        centerPoint = Point()
        touchDownPoint = Point()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (pagerId != -1) viewPager = findViewById<View>(pagerId) as ViewPager2
        if (viewPager == null) {
            try {
                // Without a pagerId, a missing first child or one that is not a ViewPager2 becomes
                // an IllegalStateException.
                viewPager = getChildAt(0) as ViewPager2
            } catch (e: Exception) {
                throw IllegalStateException("The root child of PagerContainer must be a ViewPager")
            }
        }
        viewPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Both dragging and settling count as scrolling.
                isScrolling = state != ViewPager2.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (isScrolling) invalidate()
            }
        })
    }

    fun getViewPager(): ViewPager2? {
        return viewPager
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerPoint.x = w / 2
        centerPoint.y = h / 2
    }

    // Shifts the event so the pager receives it relative to its own center, then forwards it.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchDownPoint.x = event.x.toInt()
            touchDownPoint.y = event.y.toInt()
            // Example: a container 1080 px wide with a pager 800 px wide gives a shift of 400 -
            // 540 = -140, so a touch at the container's center reaches the pager at its own
            // center.
            event.offsetLocation((viewPager!!.width / 2).toFloat() - centerPoint.x, 0f)
        } else event.offsetLocation((viewPager!!.width / 2).toFloat() - centerPoint.x, 0f)
        return viewPager!!.dispatchTouchEvent(event)
    }

    companion object {
        private val TAG = NewPagerContainer::class.java.simpleName
    }
}
