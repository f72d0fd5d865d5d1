/*
 * Inflates settings_center_cell and exposes its centred title view as a public field. It matches
 * NewSettingsCenterCell except for the layout resource it inflates.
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

class SettingsCenterCell : ConstraintLayout {
    /**
     * Set in the constructor right after inflation, so callers can use it as soon as the cell is
     * constructed.
     */
    lateinit var titleTextView: TextView

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributes, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.settings_center_cell, this)
        titleTextView = findViewById<HTextView>(ViewIds.settingsCenterCellTitleTextView)
    }
}
