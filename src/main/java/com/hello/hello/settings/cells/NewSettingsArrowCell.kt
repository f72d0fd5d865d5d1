/*
 * Inflates a row, exposes its title and subtitle views as public fields for callers to fill,
 * paints the input-background colour, and lets setColor tint the icon and the arrow together.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class NewSettingsArrowCell : ConstraintLayout {
    /**
     * Assigned in the constructor right after inflation, so it is set before any caller can read
     * it. The view behind it is an HTextView typed as a plain TextView.
     */
    lateinit var titleTextView: TextView
    lateinit var subtitleTextView: TextView

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributes, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.new_settings_arrow_cell, this)

        titleTextView = findViewById<HTextView>(ViewIds.settingsTitleTextView)
        subtitleTextView = findViewById<HTextView>(ViewIds.settingsSubTitleTextView)
        this.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
    }

    /**
     * The icon and the arrow always get the same tint; there is no way to tint just one of them.
     */
    fun setColor(color: Int) {
        findViewById<HImageView>(ViewIds.settingsIconImageView).setTintColor(color)
        findViewById<HImageView>(ViewIds.settingsArrowImageView).setTintColor(color)
    }
}
