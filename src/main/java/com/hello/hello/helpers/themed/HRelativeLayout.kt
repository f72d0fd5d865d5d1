/*
 * Adds to RelativeLayout the same themed background attribute as HConstraintLayout, plus an
 * optional aspect ratio. Both constructors read the attributes through one helper, which resolves
 * the background to a gradient or a flat color. onMeasure then forces the height from the width
 * whenever a ratio is set. setAspectRatio changes the ratio later and asks for a new layout.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.ids.StyleableIds
import com.hello.hello.enums.ThemeColor

open class HRelativeLayout : RelativeLayout {
    // -1 means no aspect ratio
    private var aspectRatio = -1f

    /**
     * There is no context-only constructor, so code that builds this view passes an attribute set,
     * which may be null.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyleAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyStyleAttributes(attrs)
    }

    /**
     * Runs from both constructors. Here context is the view's own, not the nullable constructor
     * argument. Index 0 is the themed background and index 1 is the ratio; -1f leaves the ratio
     * off.
     */
    private fun applyStyleAttributes(attrs: AttributeSet?) {
        // -2 marks a color that is not set
        val gradientColors = intArrayOf(-2, -2, -2)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.HRelativeLayout)
            val themeAttributeIndex = typedArray.getInt(0, -2)
            aspectRatio = typedArray.getFloat(1, -1f)
            typedArray.recycle()

            // Values of the themed background attribute
            when (themeAttributeIndex) {
                1 -> gradientColors[0] = ThemeColor.BACKGROUND.getColor(context)
                2 -> gradientColors[0] = ThemeColor.PRIMARY.getColor(context)
                3 -> gradientColors[0] = ThemeColor.SECONDARY.getColor(context)
                4 -> {
                    gradientColors[0] = ThemeColor.PRIMARY.getColor(context)
                    // Value 4 alone yields three colors: primary, primary, background from top to
                    // bottom.
                    gradientColors[1] = gradientColors[0]
                    gradientColors[2] = ThemeColor.BACKGROUND.getColor(context)
                }
                5 -> gradientColors[0] = ThemeColor.INPUT_BACKGROUND.getColor(context)
                6 -> gradientColors[0] = ThemeColor.VIEW_BACKGROUND.getColor(context)
                7 -> gradientColors[0] = ThemeColor.TAB_BAR.getColor(context)
                8 -> gradientColors[0] = ThemeColor.DIVIDER.getColor(context)
                9 -> gradientColors[0] = ThemeColor.OUTLINE.getColor(context)
                10 -> gradientColors[0] = ThemeColor.ACCENT.getColor(context)
                11 -> gradientColors[0] = ThemeColor.ALERT.getColor(context)
                12 -> gradientColors[0] = ThemeColor.DISABLED.getColor(context)
                13 -> gradientColors[0] = ThemeColor.TITLE_TEXT.getColor(context)
                14 -> gradientColors[0] = ThemeColor.INVERSE_TITLE_TEXT.getColor(context)
                15 -> gradientColors[0] = ThemeColor.VIEW_TEXT.getColor(context)
                16 -> gradientColors[0] = ThemeColor.INVERSE_VIEW_TEXT.getColor(context)
                17 -> gradientColors[0] = ThemeColor.SUBTLE_TEXT.getColor(context)
                18 -> gradientColors[0] = ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context)
                19 -> gradientColors[0] = ThemeColor.HINT_TEXT.getColor(context)
                20 -> gradientColors[0] = ThemeColor.INVERSE_HINT_TEXT.getColor(context)
                21 -> gradientColors[0] = ThemeColor.REG_PURPLE.getColor(context)
            }
        }

        // A second color means a gradient. A first color alone goes through the overridden
        // setBackgroundColor, so an XML background gets tinted rather than replaced.
        if (gradientColors[1] != -2) {
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)

        } else if (gradientColors[0] != -2) {
            setBackgroundColor(gradientColors[0])
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Sets measured width/height then applies the aspect ratio
        val tempWidthMeasureSpec = View.MeasureSpec.getSize(widthMeasureSpec)

        // The width is the size part of the spec, whatever its mode. For example, width 400 with
        // ratio 0.5 gives height 200, which is written both to the layout params and to the
        // measured size.
        if (aspectRatio != -1f) {  //If we should maintain an aspect ratio
            val height = (tempWidthMeasureSpec * aspectRatio).toInt()
            layoutParams.height = height
            setMeasuredDimension(tempWidthMeasureSpec, height)
        }
    }

    fun setAspectRatio(aspectRatio: Float) {
        this.aspectRatio = aspectRatio
        // Only marks the view for a new layout; the new height takes effect in the next onMeasure.
        requestLayout()
    }

    override fun setBackgroundColor(color: Int) {
        background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            ?: super.setBackgroundColor(color)
    }

    companion object {
        private val TAG = HRelativeLayout::class.java.simpleName
    }
}
