/*
 * Inflates a full-width, wrap-height row with a title, an icon and a subtitle on the themed
 * input-background colour, then fills those three views from the string and drawable resource ids
 * given to bind.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class NewPreferencesArrowCell : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet?= null, defStyleAttr: Int= 0) : super(context, attributes, defStyleAttr) {
        // These params make the row span its parent's width, but a parent that adds the view with
        // its own params replaces them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.new_preferences_arrow_cell, this)

        this.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
    }

    /**
     * All three arguments are resource ids, not text or drawables, and the views are looked up
     * again on every call.
     */
    fun bind(textRes: Int, iconRes: Int, subtextRes: Int) {
        findViewById<HTextView>(ViewIds.cellTitleTextView).setText(textRes)
        findViewById<HImageView>(ViewIds.cellIconImageView).setImageResource(iconRes)
        findViewById<HTextView>(ViewIds.settingsSubTitleTextView).setText(subtextRes)
    }
}
