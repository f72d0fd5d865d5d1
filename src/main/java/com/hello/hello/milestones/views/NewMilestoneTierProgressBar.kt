package com.hello.hello.milestones.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.hello.application.R

/**
 * A progress bar showing the progression through the 10 tiers of a milestone.
 */
class NewMilestoneTierProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /** The index of the current tier. */
    private var currentTier: Int = 0

    /** Width of each tier, in pixels. */
    private var tierWidth: Float = 0f

    /** Horizontal spacing between the tiers, in pixels. */
    private var spacing: Float = resources.getDimensionPixelSize(R.dimen.spacing_really_small).toFloat()

    /** The paint object used to draw the progress bar tiers. */
    private var trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The number of tiers in the progress bar. */
    private var tierCount = 10

    /** The arrays of components that make up the bars that are being drawn. */
    private var filledTiers: ArrayList<RectF> = arrayListOf()
    private var emptyTiers: ArrayList<RectF> = arrayListOf()

    /** Builds the arrays of tiers used for drawing the widget. */
    private fun buildTiers(h: Int) {

        // Prepare the right arrays.
        filledTiers.clear()
        emptyTiers.clear()
        // Tiers are laid out left to right from x = 0, each the full view height.
        var location = 0.0f

        // Prepare the array of rectangles to be drawn for the progress tiers.
        for (i in 1..tierCount) {

            val tier = RectF(location, 0f, location + tierWidth, h.toFloat())

            // Tier i (1-based) fills when currentTier >= i. Zero or less fills none, and 10 or
            // more fills all.
            if (currentTier >= i) {
                // Previous progress tiers.
                filledTiers.add(tier)

            } else {
                // Progress left tiers.
                emptyTiers.add(tier)
            }

            // Last tier ends at 10 widths plus 9 gaps, i.e. exactly w.
            location+= (tierWidth + spacing)
        }
    }

    /** Sets the current tier and the progress bar colors. */
    fun setTierAndColors(tier: Int, trackColor: Int, progressColor: Int) {

        // Update the draw colours.
        currentTier = tier
        trackPaint.color = trackColor
        progressPaint.color = progressColor

        // Update the paths and repaint the view.
        buildTiers(height)
        // Before layout tierWidth is 0, so these rects are empty until onSizeChanged recomputes
        // the width and rebuilds.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw the progress tiers.
        for (tier in filledTiers) {
            canvas.drawRect(tier, progressPaint)
        }

        // Draw the empty tiers.
        for (tier in emptyTiers) {
            canvas.drawRect(tier, trackPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // e.g. w = 300 and spacing 4 give (300 - 36) / 10 = 26.4 px per tier. A view narrower than
        // nine gaps yields a negative width.
        super.onSizeChanged(w, h, oldw, oldh)

        // Calculate the width of each tier to fit all tiers in the available space.
        tierWidth = (w - (spacing * (tierCount - 1))) / tierCount

        // Rebuild the tiers for the new size.
        buildTiers(h)
    }
}
