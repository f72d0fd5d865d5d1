/*
 * Inflates a row with a single centred title and exposes that title view as a public field; unlike
 * the other new cells it sets neither layout params nor a background colour.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.themed.HTextView

class NewSettingsCenterCell : ConstraintLayout {
    /**
     * Bound in the constructor after inflation, so it is ready as soon as the cell exists.
     */
    lateinit var titleTextView: TextView

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributes, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.new_settings_center_cell, this)
        titleTextView = findViewById<HTextView>(ViewIds.settingsCenterCellTitleTextView)
    }
}
