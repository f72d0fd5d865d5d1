/*
 * Turns a MaterialCardView into a box whose four corner radii, outline, background and optional
 * bottom caret come from XML attributes or setters. The constructor adds a hidden full-size
 * HImageView for drawable backgrounds; readAttributes then copies the attributes into private
 * fields and calls updateShape. updateShape rebuilds the whole ShapeAppearanceModel from those
 * fields, so each radius or caret setter first changes a field and then calls it; without that
 * call, the next rebuild would drop the change. LEFT and RIGHT carets are drawn by the inner
 * CaretEdgeTreatment, and CENTER carets by the library's TriangleEdgeTreatment.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment
import com.hello.application.R
import com.hello.hello.enums.ThemeColor

open class HRoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : MaterialCardView(context, attrs, defStyle) {

    companion object {
        private val TAG = HRoundedFrameLayout::class.java.simpleName
    }

    private var cardBackgroundColor: Int = 0
    private var outlineColor: Int = 0
    private var outlineWidth: Int = 0
    private var cornerRadiusTopLeft: Float = 0.0f
    private var cornerRadiusTopRight: Float = 0.0f
    private var cornerRadiusBottomRight: Float = 0.0f
    private var cornerRadiusBottomLeft: Float = 0.0f
    private var caretSize: Float = 0.0f
    private var caretOffset: Float = 0.0f
    /**
     * -1 means there is no drawable background, and setCardBackground hides the image view for
     * that value.
     */
    private var backgroundResId: Int = -1
    private var caretGravity: CaretGravity = CaretGravity.CENTER
    /**
     * Full-size child that shows a drawable background behind the content; it stays GONE until a
     * drawable is set.
     */
    private var backgroundView: HImageView

    init {
        backgroundView = HImageView(context).apply {
            setLayoutParams(ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            addView(this)
            visibility = View.GONE
        }

        readAttributes(context, attrs)
    }

    // Maps a color index from the layout attributes to a theme color
    @ColorInt
    private fun colorFromIndex(index: Int, context: Context): Int {
        // Indices 1 to 21 pick a theme color, -2 (attribute absent) and 4 give 0, and any other
        // value is returned unchanged; for example, 2 gives the PRIMARY color and 30 gives 30.
        return when (index) {
            -2 -> 0
            1 -> ThemeColor.BACKGROUND.getColor(context)
            2 -> ThemeColor.PRIMARY.getColor(context)
            3 -> ThemeColor.SECONDARY.getColor(context)
            4 -> 0
            5 -> ThemeColor.INPUT_BACKGROUND.getColor(context)
            6 -> ThemeColor.VIEW_BACKGROUND.getColor(context)
            7 -> ThemeColor.TAB_BAR.getColor(context)
            8 -> ThemeColor.DIVIDER.getColor(context)
            9 -> ThemeColor.OUTLINE.getColor(context)
            10 -> ThemeColor.ACCENT.getColor(context)
            11 -> ThemeColor.ALERT.getColor(context)
            12 -> ThemeColor.DISABLED.getColor(context)
            13 -> ThemeColor.TITLE_TEXT.getColor(context)
            14 -> ThemeColor.INVERSE_TITLE_TEXT.getColor(context)
            15 -> ThemeColor.VIEW_TEXT.getColor(context)
            16 -> ThemeColor.INVERSE_VIEW_TEXT.getColor(context)
            17 -> ThemeColor.SUBTLE_TEXT.getColor(context)
            18 -> ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context)
            19 -> ThemeColor.HINT_TEXT.getColor(context)
            20 -> ThemeColor.INVERSE_HINT_TEXT.getColor(context)
            21 -> ThemeColor.REG_PURPLE.getColor(context)
            else -> index
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        useCompatPadding = false
        preventCornerOverlap = false


        // The two card flags above are set even when attrs is null; in that case nothing else is
        // read and updateShape is not called.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.HRoundedFrameLayout).apply {
                backgroundResId = getResourceId(R.styleable.HRoundedFrameLayout_roundedBackground, -1)
                cardBackgroundColor = colorFromIndex(getInt(R.styleable.HRoundedFrameLayout_roundedBackgroundColor, -2), context)
                outlineColor = colorFromIndex(getInt(R.styleable.HRoundedFrameLayout_outlineColorOption, -2), context)
                // Negative widths are clamped to 0 and fractions are truncated, so 1.7 becomes 1.
                outlineWidth = Math.max(0.0f, getDimension(R.styleable.HRoundedFrameLayout_outlineWidth, 0.0f)).toInt()
                caretSize = getDimension(R.styleable.HRoundedFrameLayout_caretSize, 0.0f)
                caretOffset = getDimension(R.styleable.HRoundedFrameLayout_caretOffset, 0.0f)
                caretGravity = CaretGravity.fromId(getInt(R.styleable.HRoundedFrameLayout_caretGravity, CaretGravity.CENTER.getId()))
                // -1 marks the attribute as absent; any value of 0 or more overrides all four
                // per-corner attributes.
                val customRadius = getDimension(R.styleable.HRoundedFrameLayout_roundedCornerRadius, -1f)
                cardElevation = getDimension(R.styleable.HRoundedFrameLayout_roundedElevation, 0.0f)
                if (customRadius >= 0) {
                    var defaultRadius = customRadius
                    cornerRadiusTopLeft = defaultRadius
                    cornerRadiusTopRight = defaultRadius
                    cornerRadiusBottomRight = defaultRadius
                    cornerRadiusBottomLeft = defaultRadius
                } else {
                    cornerRadiusTopLeft = getDimension(R.styleable.HRoundedFrameLayout_cornerRadiusTopLeft, 0.0f)
                    cornerRadiusTopRight = getDimension(R.styleable.HRoundedFrameLayout_cornerRadiusTopRight, 0.0f)
                    cornerRadiusBottomLeft = getDimension(R.styleable.HRoundedFrameLayout_cornerRadiusBottomLeft, 0.0f)
                    cornerRadiusBottomRight = getDimension(R.styleable.HRoundedFrameLayout_cornerRadiusBottomRight, 0.0f)
                }
                // The values are already copied into fields, so the array can be released here;
                // the calls below resolve to the view, not the recycled array.
                recycle()


                if (backgroundResId != -1) {
                    setCardBackground(backgroundResId)
                    backgroundView.visibility = View.VISIBLE
                }
                // An absent attribute arrives here as 0 from colorFromIndex, and that 0 is
                // applied.
                if (cardBackgroundColor != -2) {
                    setCardBackgroundColor(cardBackgroundColor)
                }
                strokeWidth = outlineWidth
                if (outlineColor != -2) {
                    strokeColor = outlineColor
                }
                updateShape()
            }
        }
    }

    private fun updateShape() {
        val shapeBuilder = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadiusTopLeft)
                .setTopRightCorner(CornerFamily.ROUNDED, cornerRadiusTopRight)
                .setBottomLeftCorner(CornerFamily.ROUNDED, cornerRadiusBottomLeft)
                .setBottomRightCorner(CornerFamily.ROUNDED, cornerRadiusBottomRight)

        // A caret is drawn only for a size above 0. CENTER ignores caretOffset, while LEFT and
        // RIGHT use it. The false flag is the base class's inside flag, so the triangle points
        // away from the card.
        if (caretSize > 0) {
            if (caretGravity == CaretGravity.CENTER) {
                shapeBuilder.setBottomEdge(TriangleEdgeTreatment(caretSize, false))
            } else {
                shapeBuilder.setBottomEdge(CaretEdgeTreatment(caretGravity, caretOffset, caretSize, false))
            }
        }

        // Assigning a new model replaces the previous shape entirely.
        shapeAppearanceModel = shapeBuilder.build()
        invalidate()
    }

    /**
     * Routes the card's own radius setter into the four corner fields, so a later updateShape
     * keeps this radius instead of resetting it.
     */
    override fun setRadius(radius: Float) {
        cornerRadiusTopLeft = radius
        cornerRadiusTopRight = radius
        cornerRadiusBottomRight = radius
        cornerRadiusBottomLeft = radius
        updateShape()
    }

    /**
     * Sets corner radius to the same value for all four corners of the rectangle
     */
    fun setCornerRadius(radius: Int) {
        // A negative radius is ignored and leaves the shape unchanged.
        if (radius >= 0) {
            cornerRadiusTopLeft = radius.toFloat()
            cornerRadiusTopRight = radius.toFloat()
            cornerRadiusBottomRight = radius.toFloat()
            cornerRadiusBottomLeft = radius.toFloat()

            updateShape()
        }
    }

    fun setCornerRadiusBottomLeft(radius: Int) {
        if (radius >= 0) {
            cornerRadiusBottomLeft = radius.toFloat()

            updateShape()
        }
    }

    fun setCornerRadiusBottomRight(radius: Int) {
        if (radius >= 0) {
            cornerRadiusBottomRight = radius.toFloat()

            updateShape()
        }
    }

    fun setCornerRadiusTopLeft(radius: Int) {
        if (radius >= 0) {
            cornerRadiusTopLeft = radius.toFloat()

            updateShape()
        }
    }

    fun setCornerRadiusTopRight(radius: Int) {
        if (radius >= 0) {
            cornerRadiusTopRight = radius.toFloat()

            updateShape()
        }
    }

    /**
     * Unlike the single-corner setters, this one checks no value, so negative radii are stored as
     * given.
     */
    fun setCornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        cornerRadiusTopLeft = topLeft.toFloat()
        cornerRadiusTopRight = topRight.toFloat()
        cornerRadiusBottomRight = bottomRight.toFloat()
        cornerRadiusBottomLeft = bottomLeft.toFloat()

        updateShape()
    }

    /**
     * A size of 0 removes the caret, because updateShape only draws it above 0; negative sizes are
     * ignored.
     */
    fun setBottomCaretSize(size: Int) {
        if (size >= 0) {
            caretSize = size.toFloat()

            updateShape()
        }
    }

    /**
     * Only the stroke changes here, so the shape is not rebuilt.
     */
    fun setOutlineColor(@ColorInt color: Int) {
        outlineColor = color
        strokeColor = color
        invalidate()
    }

    fun setOutlineWidth(width: Int) {
        // Unlike the outlineWidth attribute, this width is not clamped at 0.
        outlineWidth = width
        strokeWidth = width
        // Passes the current content padding back unchanged, so only the side effects of
        // setContentPadding run after the width change.
        this.setContentPadding(
            this.contentPaddingLeft,
            this.contentPaddingTop,
            this.contentPaddingRight,
            this.contentPaddingBottom
        )
        invalidate()
    }

    fun setCardBackground(resId: Int) {
        if (resId == -1) {
            backgroundView.visibility = View.GONE
        } else {
            // mutate() gives this view its own drawable state, so changes to it do not reach other
            // users of the same resource; a null drawable clears the background but still leaves
            // the view visible.
            backgroundView.background = AppCompatResources.getDrawable(context, resId)?.mutate()
            backgroundView.visibility = View.VISIBLE
        }
    }

    /**
     * Sends plain background colors to the card background and keeps the field in sync.
     */
    override fun setBackgroundColor(color: Int) {
        cardBackgroundColor = color
        setCardBackgroundColor(color)
        invalidate()
    }




    enum class CaretGravity(private val id: Int) {
        LEFT(1),
        CENTER(2),
        RIGHT(3);

        fun getId(): Int = id

        companion object {
            /**
             * Matches by id and falls back to CENTER for any unknown id; for example, 7 gives
             * CENTER.
             */
            fun fromId(id: Int): CaretGravity {
                for (value in CaretGravity.values()) {
                    if (value.getId() == id) {
                        return value
                    }
                }
                return CENTER
            }
        }
    }

    /**
     * Bottom edge that places a triangular caret near one end of the edge instead of at its
     * center; updateShape builds it only for LEFT and RIGHT, so neither branch of getEdgePath
     * handles CENTER.
     */
    inner class CaretEdgeTreatment(
        private val gravity: CaretGravity,
        private val offset: Float,
        private val size: Float,
        private val inverted: Boolean)
    : TriangleEdgeTreatment(size, inverted) {

        override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
            // Draws a triangular caret placed at the given offset from one end of the edge
            if (gravity == CaretGravity.RIGHT) {
                // The offset is measured from the start of the edge path. With offset 10, size 8,
                // length 100 and interpolation 1, the points are (10,0), (18,-8), (26,0) and
                // (100,0).
                shapePath.lineTo(offset * interpolation, 0F)
                // The tip's height scales with interpolation, so at interpolation 0 every point
                // lies on y = 0 and the edge is a straight line.
                shapePath.lineTo(offset + size, (if (!inverted) -size else size) * interpolation)
                shapePath.lineTo(offset + 2 * size * interpolation, 0F)
                shapePath.lineTo(length, 0F)
            } else if (gravity == CaretGravity.LEFT) {
                // The caret is placed so that it ends offset before the end of the edge path. With
                // length 100, offset 10 and size 8, branch is 74 and the points are (74,0),
                // (82,-8), (90,0) and (100,0).
                val branch = (length - offset) - (2 * size)

                shapePath.lineTo(branch * interpolation, 0F)
                shapePath.lineTo(branch + size, (if (!inverted) -size else size) * interpolation)
                shapePath.lineTo(branch + size + size * interpolation, 0F)
                shapePath.lineTo(length, 0F)
            }
        }
    }
}
