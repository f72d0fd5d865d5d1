/*
 * Themed text view for short settings values that sets its own small font, theme text colour and
 * full-width layout with spacing_small margins on all four sides, so it can be added from code
 * without extra setup; setViewData then fills in the text.
 */
package com.hello.hello.settings.subpages.editprofile

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.hello.application.R
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HTextView

class SmallSettingsTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle : Int = 0)
    : HTextView(context, attrs, defStyle) {

    init {
        val dimenSmall = resources.getDimensionPixelSize(R.dimen.spacing_small)
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dimenSmall, dimenSmall, dimenSmall, dimenSmall)
        // A parent that adds this view with its own layout params replaces these margins.
        this.layoutParams = layoutParams
        this.setFontSize(FontSize.SMALL)
        this.setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
    }

    /**
     * A null value leaves the view showing no text.
     */
    fun setViewData(data: String?) {
        this.text = data
    }
}
