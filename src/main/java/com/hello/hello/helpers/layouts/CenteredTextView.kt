package com.hello.hello.helpers.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HTextView

/**
 * Text view with centered text and the default small, medium-weight text styling.
 */
class CenteredTextView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HTextView(context, attrs, defStyleAttr) {

    /**
     * Centers the text and applies the default font, color, line spacing and layout params.
     */
    init {
        gravity = Gravity.CENTER
        setFontSize(FontSize.SMALL)
        setFontType(CircularFont.MEDIUM)
        setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
        // Adds extra line spacing in pixels, and the multiplier 1 keeps the normal line height.
        setLineSpacing(resources.getDimension(R.dimen.line_spacing_average), 1f)
        // LinearLayout params are required because setMarginsFromResources casts to this type.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Sets the margins from dimension resources.
     *
     * @param leftDimen left margin dimension resource ID.
     * @param topDimen top margin dimension resource ID.
     * @param rightDimen right margin dimension resource ID.
     * @param bottomDimen bottom margin dimension resource ID.
     */
    fun setMarginsFromResources(@DimenRes leftDimen: Int, @DimenRes topDimen: Int, @DimenRes rightDimen: Int, @DimenRes bottomDimen: Int) {
        // Throws ClassCastException if the params were replaced by another type.
        val params = this.layoutParams as LinearLayout.LayoutParams
        // Each margin is rounded to whole pixels.
        params.topMargin = resources.getDimensionPixelSize(topDimen)
        params.bottomMargin = resources.getDimensionPixelSize(bottomDimen)
        params.leftMargin = resources.getDimensionPixelSize(leftDimen)
        params.rightMargin = resources.getDimensionPixelSize(rightDimen)
        // Reassigning the params requests a new layout so the margins take effect, which mutating
        // them alone would not do.
        layoutParams = params
    }
}
