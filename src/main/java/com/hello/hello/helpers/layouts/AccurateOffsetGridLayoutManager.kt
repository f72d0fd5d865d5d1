/*
 * Estimates a vertical grid's scroll offset from remembered child heights. Each completed layout
 * stores the children's heights by adapter position. The offset computation then walks all
 * positions before the first visible child and groups them into rows by span size. It adds each
 * full row's tallest height, then adds how far the first child sits above the top.
 */
package com.hello.hello.helpers.layouts

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * GridLayoutManager that keeps track of the heights of laid out views, and uses that information
 * to more accurately determine how far the user has scrolled.
 */
class AccurateOffsetGridLayoutManager : GridLayoutManager {
    /**
     * Maps adapter position to the last recorded height in pixels; entries are overwritten but
     * never removed, and positions never laid out count as zero.
     */
    private val heights: MutableMap<Int, Int> = LinkedHashMap()

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view != null) {
                    heights[getPosition(view)] = view.height
                }
            }
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        try {
            if (childCount == 0) return 0

            val firstChild = getChildAt(0)
            if (firstChild != null) {
                val firstChildPosition = getPosition(firstChild)
                // A first child scrolled 30 px past the top has y = -30, which gives a starting
                // offset of 30.
                var firstChildOffset = -firstChild.y.toInt()
                if (firstChildPosition > 0) {
                    var i = 0
                    var maxHeightInRow = 0
                    var currentRowPosition = 0
                    while (true) {
                        val lastHeight = heights[i] ?: 0
                        maxHeightInRow = max(maxHeightInRow, lastHeight)

                        val spanSize: Int = spanSizeLookup.getSpanSize(i)
                        currentRowPosition += spanSize
                        // Example: spanCount 2, span size 1, heights 100 and 120 at positions 0
                        // and 1, and the first child at 2. The full row adds 120, while a partly
                        // filled row before the first child would add nothing.
                        if (currentRowPosition >= spanCount) {
                            firstChildOffset += maxHeightInRow
                            maxHeightInRow = 0
                            currentRowPosition = 0
                        }

                        if (++i >= firstChildPosition) break
                    }
                }

                return firstChildOffset
            }
        } catch (e: IllegalArgumentException) {
            // Fall back to no offset.
        }
        return 0
    }
}
