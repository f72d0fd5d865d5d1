/*
 * Inflates a full-width row with a title, an icon and one checkbox on the input-background colour.
 * bind fills the text and icon from resource ids, attaches the caller's listener, then applies the
 * initial checked state.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class NewSettingsSwitchCell : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet?= null, defStyleAttr: Int= 0) : super(context, attributes, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.new_settings_switch_cell, this)

        // The background colour is read once, when the cell is constructed.
        this.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
    }

    /**
     * Each call replaces the checkbox's previous listener, since a CompoundButton holds only one,
     * so a rebound row reports only to the newest listener. The listener is attached before the
     * state is applied.
     */
    fun bind(textRes: Int, iconRes: Int, checkedListener: CompoundButton.OnCheckedChangeListener, checked: Boolean) {
        findViewById<HTextView>(ViewIds.cellTitleTextView).setText(textRes)
        findViewById<HImageView>(ViewIds.cellIconImageView).setImageResource(iconRes)
        findViewById<HCheckBox>(ViewIds.switchCheckBox).setOnCheckedChangeListener(checkedListener)
        findViewById<HCheckBox>(ViewIds.switchCheckBox).setCheckedSafe(checked)
    }

    companion object
}
