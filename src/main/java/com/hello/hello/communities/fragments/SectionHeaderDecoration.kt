/*
 * Draws section headers inside a RecyclerView for the My Communities and Popular Communities
 * sections. For each row, a HeaderCallback decides whether its adapter position starts a section.
 * getItemOffsets adds headerHeight pixels above those rows. onDraw fills that same gap with the
 * background colour and writes the section name in bold themed text. Until setHeaderCallback is
 * given a non-null callback, no gap is added and nothing is drawn. When both checks match one
 * position, the My Communities label is drawn.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.ThemeColor

class SectionHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Set through setHeaderCallback, and null turns the headers off.
     */
    private var headerCallback: HeaderCallback? = null
    /**
     * Fills the header strip with the themed view background, so the strip covers whatever lies
     * behind the gap.
     */
    private val backgroundPaint: Paint = Paint()
    private val textPaint: TextPaint
    /**
     * Pixels. This is the height of the background strip drawn above a header row. It is also
     * the gap set in getItemOffsets.
     */
    private val headerHeight: Int = 80
    private val fontMetrics: Paint.FontMetrics


    init {
        backgroundPaint.color = ThemeColor.VIEW_BACKGROUND.getColor(context)
        textPaint = TextPaint().also {
            it.typeface = CircularFont.BOLD.loadTypeface(context)
            it.isAntiAlias = true
            it.color = ThemeColor.VIEW_TEXT.getColor(context)
            // The size is in pixels, as is headerHeight.
            it.textSize = 70f
        }
        // Read after the typeface and size are set, so the metrics match the paint used in onDraw.
        fontMetrics = Paint.FontMetrics().also {
            textPaint.getFontMetrics(it)
        }
        textPaint.textAlign = Paint.Align.LEFT
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // This can be NO_POSITION (-1) for a view being removed, and the callback is asked about
        // it like any other position.
        val position = parent.getChildAdapterPosition(view)
        headerCallback?.let { callback ->
            if(callback.isMyCommunitiesHeader(position) || callback.isPopularHeader(position)){
                // The gap matches the headerHeight strip drawn in onDraw, whatever the row's
                // height.
                outRect.top = headerHeight
            }else{
                // Rows that are not headers get no gap.
                outRect.top = 0
            }
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDraw(c, parent, state)

        // The strip spans the list's width inside its horizontal padding.
        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight

        val itemCount = state.itemCount
        // Only children that are currently attached are visited, so headers scrolled off screen
        // are not drawn.
        for (i in 0 until parent.childCount) {
            // only laid-out items have a child view
            val child: View = parent.getChildAt(i) ?: continue
            val position = parent.getChildAdapterPosition(child)
            headerCallback?.let { callback ->
                if (callback.isMyCommunitiesHeader(position)) {
                    // Fills exactly the gap from getItemOffsets. For example, a child with top 300
                    // gets a strip from 220 to 300.
                    c.drawRect(
                        left.toFloat(),
                        (child.top - headerHeight).toFloat(),
                        right.toFloat(),
                        child.top.toFloat(),
                        backgroundPaint
                    )
                    // The baseline sits 50px above the row's top, which is 250 for a top of 300,
                    // leaving 30px of the strip below it. The leading space moves the text off the
                    // left edge.
                    c.drawText(
                        " My Communities",
                        left.toFloat(),
                        child.top - 50.toFloat(),
                        textPaint
                    )
                }else if(callback.isPopularHeader(position))
                {
                    c.drawRect(
                        left.toFloat(),
                        (child.top - headerHeight).toFloat(),
                        right.toFloat(),
                        child.top.toFloat(),
                        backgroundPaint
                    )
                    c.drawText(
                        " Popular Communities",
                        left.toFloat(),
                        child.top - 50.toFloat(),
                        textPaint
                    )
                }
            }
        }
    }

    fun setHeaderCallback(headerCallback: HeaderCallback?) {
        this.headerCallback = headerCallback
    }

    /**
     * Both checks are asked per adapter position in both methods, so the answers must stay
     * consistent with the adapter's current order.
     */
    interface HeaderCallback {
        fun isMyCommunitiesHeader(position: Int): Boolean
        fun isPopularHeader(position: Int): Boolean
    }
}
