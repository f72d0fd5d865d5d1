/*
 * Shows one AppTheme as a row: the theme's name drawn in its primary colour, a circular swatch of
 * that colour, and a radio button showing whether it is the user's current theme. Assigning
 * appThemeSelection stores the theme and calls updateSelection. That refreshes the name and
 * swatch, then sets the radio from UserDataManager. In random-theme mode only the SHUFFLE entry is
 * checked; otherwise the entry equal to the saved colorTheme is checked. setShuffleImage swaps the
 * swatch for a shuffle image, and any later updateSelection draws the colour circle again.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.AppTheme
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRadioButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.UserDataManager

class NewSettingsColorCell : ConstraintLayout {
    /**
     * Starts as TROPICAL_VIOLET, but the views are not refreshed until appThemeSelection is
     * assigned.
     */
    private var selectedTheme: AppTheme

    var appThemeSelection: AppTheme
        get() = this.selectedTheme
        set(value) {
            selectedTheme = value
            updateSelection()
        }

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet?= null, defStyleAttr: Int= 0) : super(context, attributes, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.new_settings_color_cell, this)

        selectedTheme = AppTheme.TROPICAL_VIOLET
    }

    private fun refreshViews() {
        // The theme's ordinal indexes R.array.primaryColors, so the array needs one colour per
        // AppTheme in declaration order. For example, ordinal 2 takes the array's third entry, and
        // an array with too few entries throws.
        val textColor: Int = context.resources.getIntArray(R.array.primaryColors)[selectedTheme.ordinal]

        findViewById<HTextView>(ViewIds.colorNameTextView).setText(selectedTheme.stringRes)
        findViewById<HTextView>(ViewIds.colorNameTextView).setTextColor(textColor)

        // In random-theme mode the radio is left alone here, because updateSelection sets it right
        // after this call.
        if (!UserDataManager.getInstance().isRandomTheme) {
            findViewById<HRadioButton>(ViewIds.colorRadioButton).setChecked(UserDataManager.getInstance().colorTheme === selectedTheme)
        }

        findViewById<HImageView>(ViewIds.colorSwatchImageView).setImageDrawable(swatchDrawableFor(selectedTheme))
    }

    private fun createCircleDrawable(color: Int): Drawable {
        // The cast requires circle_selection to load as a GradientDrawable; any other drawable
        // type throws a ClassCastException.
        val circle: Drawable = ResourceHelper.from(context).getDrawable(R.drawable.circle_selection) as GradientDrawable
        (circle as GradientDrawable).setColor(color)

        return circle
    }

    private fun swatchDrawableFor(theme: AppTheme): Drawable {
        return createCircleDrawable(context.resources.getIntArray(R.array.primaryColors)[theme.ordinal])
    }

    fun setShuffleImage() {
        findViewById<HImageView>(ViewIds.colorSwatchImageView).setImageResource(R.drawable.bg_image_shuffle_theme)
    }

    /**
     * The radio state chosen below overrides whatever refreshViews set, so in random-theme mode
     * the SHUFFLE row is the only checked one.
     */
    fun updateSelection() {
        findViewById<HTextView>(ViewIds.colorNameTextView).setText(selectedTheme.stringRes)

        refreshViews()

        if (UserDataManager.getInstance().isRandomTheme) {
            findViewById<HRadioButton>(ViewIds.colorRadioButton).setChecked(selectedTheme === AppTheme.SHUFFLE)
        } else {
            findViewById<HRadioButton>(ViewIds.colorRadioButton).setChecked(UserDataManager.getInstance().colorTheme === selectedTheme)
        }
    }

    companion object {
        private val TAG = NewSettingsColorCell::class.java.simpleName
    }
}
