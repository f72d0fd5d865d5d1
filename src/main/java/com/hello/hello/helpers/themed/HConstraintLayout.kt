/*
 * Gives a ConstraintLayout a themed background chosen by one XML attribute. During construction
 * the attribute's value is mapped to ThemeColor colors, and then a top-to-bottom gradient or a
 * single color is applied. The setBackgroundColor override decides whether that single color
 * replaces the background or tints a drawable already set from XML.
 */
package com.hello.hello.helpers.themed

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.StyleableIds
import com.hello.hello.enums.ThemeColor

open class HConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // -2 marks a color that is not set
        val gradientColors = intArrayOf(-2, -2, -2)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.HConstraintLayout)
            // Index 0 of the styleable holds the themed background choice. The default -2 matches
            // no branch below, so a missing attribute leaves the background untouched.
            val themeAttributeIndex = typedArray.getInt(0, -2)
            typedArray.recycle()

            // Values of the themed background attribute
            when (themeAttributeIndex) {
                1 -> gradientColors[0] = ThemeColor.BACKGROUND.getColor(context)
                2 -> gradientColors[0] = ThemeColor.PRIMARY.getColor(context)
                3 -> gradientColors[0] = ThemeColor.SECONDARY.getColor(context)
                // Only value 4 fills all three slots, giving primary, primary, background. The
                // upper half stays primary and the lower half fades into background.
                4 -> {
                    gradientColors[0] = ThemeColor.PRIMARY.getColor(context)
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

        // A second color means a gradient was chosen. A first color alone means a flat color. With
        // no color, nothing is set.
        if (gradientColors[1] != -2) {
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)

        } else if (gradientColors[0] != -2) {
            // Goes through the override below, so a background already set from XML is tinted
            // instead of replaced.
            setBackgroundColor(gradientColors[0])

        }
    }

    /**
     * Tints the existing background drawable if there is one, otherwise sets a plain background color.
     * @param color The color int
     */
    override fun setBackgroundColor(color: Int) {
        // setColorFilter returns Unit, so the elvis branch runs only when there is no background
        // and plain View behavior applies. An existing drawable keeps its shape and gets the color
        // drawn over it with SRC_ATOP.
        background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)  //If this layout has a background drawable override color filter instead.
            ?: super.setBackgroundColor(color)

    }

}
