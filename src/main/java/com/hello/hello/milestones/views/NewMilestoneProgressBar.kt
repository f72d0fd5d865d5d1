package com.hello.hello.milestones.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.models.MilestoneProgressInfo
import kotlin.math.max

/**
 * A progress bar that portrays the user's progress in the current tier.
 */
class NewMilestoneProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 ) : View(context, attrs, defStyleAttr) {

    /** The helper class for interacting with the resource files. */
    private val colorHelper = ResourceHelper.with(context)

    /** The current progress, from zero to one. */
    private var progress: Float = 0.0f

    /** Thickness of the track, in pixels. */
    private var spacing: Float = resources.getDimensionPixelSize(R.dimen.spacing_really_small).toFloat()

    /** The drawing tools and paths used to draw the progress bar's components. */
    private var trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var trackPath: Path = Path()
    private var progressPath: Path = Path()

    // Default colours until the real ones are set.
    init { trackPaint.color = colorHelper.getColorResource(R.color.hUltraLightGray) }
    init { progressPaint.color = colorHelper.getColorResource(R.color.hUltraLightGray)  }

    /* Update the 2 paths that are drawn in onDraw() */
    private fun updatePaths(w: Int, h: Int) {

        // Clear existing paths.
        trackPath.rewind()
        progressPath.rewind()

        // Determine the rectangles that will surround the progress bar's components.
        val progressRect = RectF(0.0f, 0.0f, progress * w.toFloat(), h.toFloat())
        // A radius of half the height gives rounded ends. The fill spans the full view height,
        // while the track is only spacing thick.
        val progressRadius = progressRect.height() / 2
        // h / 2 is integer division. For h = 25 and spacing 4 the track runs from 10 to 14, so odd
        // heights sit half a pixel high.
        val trackTop = (h / 2) - (spacing / 2)
        val trackBottom = (h / 2) + (spacing / 2)
        val trackRect = RectF(0.0f, trackTop, w.toFloat(), trackBottom)
        val trackRadius = trackRect.height() / 2

        // Set the paths for drawing the progress bar's components.
        trackPath.addRoundRect(trackRect, trackRadius, trackRadius, Path.Direction.CCW)
        progressPath.addRoundRect(progressRect, progressRadius, progressRadius, Path.Direction.CCW)
    }

    /** Updates the colors and progress of the progress bar. */
    fun setColorsAndProgress(trackColor: Int, progressColor: Int, newProgress: Float) {

        // Update the draw colours.
        trackPaint.color = trackColor
        progressPaint.color = progressColor

        // Ensure the progress is shown if it's zero.
        this.progress = max(newProgress, 0.01f)

        // Update the drawing paths and repaint the widget.
        updatePaths(width, height)
        // Before the first layout, width and height are 0, so these paths are empty until
        // onSizeChanged rebuilds them with the stored progress. The 0.01 floor keeps zero visible,
        // e.g. 3 px on a 300 px bar.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Track is drawn before progress so the fill covers it.
        super.onDraw(canvas)

        // Draw the empty section.
        canvas.drawPath(trackPath, trackPaint)

        // Draw the progress section.
        canvas.drawPath(progressPath, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Paths are in pixels, so they must be rebuilt for every new size.
        updatePaths(w, h)
    }

    /** Sets up the colors and progress for the given [MilestoneProgressInfo]. */
    fun setViewData(milestoneProgressInfo: MilestoneProgressInfo) {

        // Set the appropriate drawing tools with the right colors.
        val color = colorHelper.getColorResource(milestoneProgressInfo.activityType.color)
        // Alpha 128 of 255 (about 50%), darker than the 64 used when bound from
        // NewMilestoneDetailView.
        val alpha35 = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color))

        setColorsAndProgress(alpha35, color, milestoneProgressInfo.percent)
    }
}
