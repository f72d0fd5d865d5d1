/*
 * Rows are views that the adapter makes or refills. rebuildRows drops every row and sets up
 * visibleItems empty slots. bindRows fills the slots around currentItem, and the middle slot holds
 * the current item. Setting currentItem wraps or clamps the value, rebinds the rows and then tells
 * each listener. Touch handling turns vertical drags into whole-row steps of currentItem and turns
 * a tap without a drag into a jump to the tapped row. Shadows are painted over the top and bottom
 * rows after the children draw.
 */
package com.hello.hello.helpers.wheel_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical picker: shows [visibleItems] rows of its [viewAdapter] with the current item in the
 * middle. Dragging moves the current item by one row per row height dragged; a tap on a row
 * selects it. A cyclic wheel wraps around at both ends.
 */
class WheelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Called when the current item changes, with the old and the new position. */
    fun interface OnWheelChangedListener {
        fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int)
    }

    private val changingListeners = mutableListOf<OnWheelChangedListener>()
    /**
     * One slot per visible row, null until bindRows gets a view for it. bindRows hands the old
     * view back to the adapter so it can be reused.
     */
    private val rowViews = mutableListOf<View?>()
    private var drawShadows = true
    private var lastTouchY = 0f
    /**
     * The part of the drag, in pixels, not yet turned into row steps. The remainder is kept
     * between move events.
     */
    private var dragDistance = 0f
    /**
     * Set once a drag has moved the wheel, so the ACTION_UP that ends the gesture is not read as a
     * tap.
     */
    private var dragged = false
    private val topShadow = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0xAA111111.toInt(), 0x00AAAAAA))
    private val bottomShadow = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(0xAA111111.toInt(), 0x00AAAAAA))

    var viewAdapter: WheelAdapter? = null
        set(value) {
            field = value
            rebuildRows()
            // The old position may lie past the end of the new adapter. For example, item 7 with a
            // 5-item adapter is clamped to 4.
            currentItem = currentItem.coerceIn(0, maxOf(0, itemCount() - 1))
        }

    var isCyclic = false
        set(value) {
            field = value
            rebuildRows()
        }

    var visibleItems = 5
        set(value) {
            // Kept at one or more rows. At 0, coerceIn(0, visibleItems - 1) in onTouchEvent would
            // throw.
            field = maxOf(1, value)
            rebuildRows()
        }

    var currentItem = 0
        set(value) {
            val count = itemCount()
            if (count == 0) {
                field = 0
                return
            }
            // With 10 items, -1 becomes 9 on a cyclic wheel and 0 on a non-cyclic one.
            val index = if (isCyclic) Math.floorMod(value, count) else value.coerceIn(0, count - 1)
            // An unchanged position causes no rebind and no listener calls.
            if (index == field) return
            val old = field
            field = index
            bindRows()
            // Listeners run after bindRows, so the rows already show the new item when the
            // listeners are told.
            changingListeners.forEach { it.onChanged(this, old, index) }
        }

    init {
        orientation = VERTICAL
        setWillNotDraw(false)
    }

    fun setWheelBackground(resource: Int) = setBackgroundResource(resource)

    fun setDrawShadows(drawShadows: Boolean) {
        this.drawShadows = drawShadows
        invalidate()
    }

    fun addChangingListener(listener: OnWheelChangedListener) {
        changingListeners.add(listener)
    }

    fun removeChangingListener(listener: OnWheelChangedListener) {
        changingListeners.remove(listener)
    }

    private fun itemCount() = viewAdapter?.getItemCount() ?: 0

    private fun rebuildRows() {
        removeAllViews()
        rowViews.clear()
        repeat(visibleItems) { rowViews.add(null) }
        bindRows()
    }

    /**
     * Fills each row with the item at its offset from the current one. Rows past the ends of a
     * non-cyclic wheel hold an invisible row so the current item stays in the middle.
     */
    private fun bindRows() {
        val adapter = viewAdapter ?: return
        val count = adapter.getItemCount()
        if (count == 0) return
        val half = visibleItems / 2
        for (row in 0 until visibleItems) {
            // With 5 rows (half is 2) and current item 0, the rows ask for items -2 to 2. A cyclic
            // wheel of 10 items maps -2 and -1 to 8 and 9.
            var index = currentItem - half + row
            if (isCyclic) index = Math.floorMod(index, count)
            val inRange = index in 0 until count
            val old = rowViews[row]
            // A row outside the range still gets a view, taken from item 0, which is then made
            // invisible. An invisible view keeps its space in the layout.
            val view = adapter.getItemView(if (inRange) index else 0, old, this)
            view.visibility = if (inRange) View.VISIBLE else View.INVISIBLE
            // When the adapter returns the same view, that view is already in place.
            if (view !== old) {
                if (old != null) removeView(old)
                addView(view, row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                rowViews[row] = view
            }
        }
    }

    /**
     * Falls back to 1 before the first layout, while height is still 0, so the divisions in the
     * touch code stay finite.
     */
    private fun rowHeight(): Int = if (visibleItems > 0 && height > 0) height / visibleItems else 1

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.y
            dragDistance = 0f
            dragged = false
        }
        // MOVE events are taken from the children, so a drag that starts on a row still moves the
        // wheel. DOWN is only recorded and still reaches the children.
        return event.actionMasked == MotionEvent.ACTION_MOVE
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || itemCount() == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                dragDistance = 0f
                dragged = false
                // Keeps scrolling parents from taking the gesture away during a drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                dragDistance += event.y - lastTouchY
                lastTouchY = event.y
                // toInt truncates toward zero. With rows 40 px high, a drag of 95 px gives 2 rows
                // and leaves 15 px. A drag of -95 px gives -2 rows.
                val rows = (dragDistance / rowHeight()).toInt()
                if (rows != 0) {
                    // Dragging down shows earlier items.
                    dragged = true
                    dragDistance -= rows * rowHeight()
                    // Moving the finger down gives positive rows, which lower currentItem.
                    currentItem -= rows
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragged) {
                    // A tap at y = 170 on a 5-row, 200 px wheel lands on row 4. That row is two
                    // below the middle, so currentItem grows by 2.
                    val row = (event.y / rowHeight()).toInt().coerceIn(0, visibleItems - 1)
                    currentItem += row - visibleItems / 2
                    // Lets click listeners and accessibility services see the tap.
                    performClick()
                }
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super puts the shadows on top of the rows.
        super.dispatchDraw(canvas)
        if (drawShadows && height > 0) {
            // Each shadow covers the rows above or below the middle one. For example, 5 rows of 40
            // px give 80 px shadows, and a single-row wheel gets no visible shadow.
            val shadowHeight = rowHeight() * (visibleItems / 2)
            topShadow.setBounds(0, 0, width, shadowHeight)
            topShadow.draw(canvas)
            bottomShadow.setBounds(0, height - shadowHeight, width, height)
            bottomShadow.draw(canvas)
        }
    }
}
