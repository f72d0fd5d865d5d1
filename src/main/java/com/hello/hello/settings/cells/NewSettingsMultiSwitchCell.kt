/*
 * Builds a row with a title, an icon and two or three labelled checkboxes, each wired to its own
 * listener and given its own starting state. bind always fills the first two checkbox rows. The
 * third row is shown only when its label, listener and state are all non-null, and is otherwise
 * hidden so the cell collapses to two rows. Each checked state is applied through
 * HCheckBox.setCheckedSafe after that checkbox's listener is attached.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

class NewSettingsMultiSwitchCell : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet?= null, defStyleAttr: Int= 0) : super(context, attributes, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.new_settings_multi_switch_cell, this)

        this.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
    }

    /**
     * Label arguments are string resource ids and iconRes is a drawable id. The third label,
     * listener and state default to null, so callers with only two switches can leave them out.
     */
    fun bind(themeTextRes: Int, iconRes: Int, firstKeysRes: Int, firstCheckedListener: CompoundButton.OnCheckedChangeListener, firstChecked: Boolean, secondKeysRes: Int, secondCheckedListener: CompoundButton.OnCheckedChangeListener, secondChecked: Boolean, thirdKeysRes: Int? = null, thirdCheckedListener: CompoundButton.OnCheckedChangeListener? = null, thirdChecked: Boolean? = null) {
        findViewById<HTextView>(ViewIds.multiSwitchTitleTextView).setText(themeTextRes)
        findViewById<HImageView>(ViewIds.cellIconImageView).setImageResource(iconRes)

        findViewById<HTextView>(ViewIds.firstSwitchTextView).setText(firstKeysRes)
        // A checkbox holds only one change listener, so binding again replaces the previous one
        // instead of adding to it.
        findViewById<HCheckBox>(ViewIds.firstSwitchCheckBox).setOnCheckedChangeListener(firstCheckedListener)
        findViewById<HCheckBox>(ViewIds.firstSwitchCheckBox).setCheckedSafe(firstChecked!!)

        findViewById<HTextView>(ViewIds.secondSwitchTextView).setText(secondKeysRes)
        findViewById<HCheckBox>(ViewIds.secondSwitchCheckBox).setOnCheckedChangeListener(secondCheckedListener)
        findViewById<HCheckBox>(ViewIds.secondSwitchCheckBox).setCheckedSafe(secondChecked!!)

        // The third switch row is only shown when all of its values are supplied
        if (thirdKeysRes != null && thirdCheckedListener != null && thirdChecked != null) {
            // Visibility is set back to VISIBLE on every bind, because an earlier bind without
            // third values may have hidden these views.
            findViewById<HTextView>(ViewIds.thirdSwitchTextView).visibility = View.VISIBLE
            findViewById<HCheckBox>(ViewIds.thirdSwitchCheckBox).visibility = View.VISIBLE

            findViewById<HTextView>(ViewIds.thirdSwitchTextView).setText(thirdKeysRes)
            findViewById<HCheckBox>(ViewIds.thirdSwitchCheckBox).setOnCheckedChangeListener(thirdCheckedListener)
            findViewById<HCheckBox>(ViewIds.thirdSwitchCheckBox).setCheckedSafe(thirdChecked!!)
        } else {
            // GONE rather than INVISIBLE, so the hidden row takes up no space.
            findViewById<HTextView>(ViewIds.thirdSwitchTextView).visibility = View.GONE
            findViewById<HCheckBox>(ViewIds.thirdSwitchCheckBox).visibility = View.GONE
        }
    }

    companion object
}
