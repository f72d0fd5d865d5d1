/*
 * Maps a SeekBar's integer progress onto a position in a list of LocalizedText values and shows
 * that value's description and optional label. Construction inflates the layout, tints the bar,
 * reads a title and a starting position from XML attributes, and installs changeListener. The
 * values come later through setValues, which sets the bar's max to the last index. User drags and
 * setCurrentValue both keep currentIndex, currentValue and the bar's progress in step before
 * refreshing the labels. Any change of selection is ignored while fewer than two values are set.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import app.ids.StyleableIds
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.LocalizedText
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HTextView

class NewDiscreteSeekBarCell<T: LocalizedText> @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    private var values: List<T>? = null
    // Position of the shown value; it comes from the XML attribute and may lie beyond the list
    // until setValues supplies one long enough.
    private var currentIndex = 0

    var title: String? = null
        set(value) {
            field = value
            findViewById<HTextView>(ViewIds.discreteSeekBarTitle).text = value ?: ""
        }
    var currentValue: T? = null
        private set

    var changeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // fromUser is not checked, so progress set in code also lands here. With zero or one
            // value nothing changes, and a progress equal to currentIndex is skipped.
            if (values?.size ?: 0 > 1 && progress != currentIndex) {
                currentIndex = progress
                currentValue = values!![currentIndex]
                updateLabels()
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.new_discrete_seek_bar_cell, this)

        findViewById<SeekBar>(ViewIds.discreteSeekBar)?.progressDrawable?.setColorFilter(ThemeColor.PRIMARY.getColor(context), PorterDuff.Mode.SRC_IN)
        findViewById<SeekBar>(ViewIds.discreteSeekBar)?.setPadding(0, 0, 0, 0)
        findViewById<SeekBar>(ViewIds.discreteSeekBar)?.thumbTintList = ColorStateList.valueOf(ThemeColor.PRIMARY.getColor(context))

        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(attrs, StyleableIds.DiscreteSeekBarCell, 0, 0)
            try {
                // Index 0 holds the title and index 1 the starting position; a missing position
                // gives 0.
                title = attributes.getString(0)
                currentIndex = attributes.getInt(1, 0)
            } finally {
                // Running recycle in finally returns the TypedArray even if a read throws.
                attributes.recycle()
            }
        }

        // values is still null here, so setCurrentValue returns at once and currentIndex keeps the
        // attribute value until setValues uses it.
        setCurrentValue(if (currentIndex in 0..(findViewById<SeekBar>(ViewIds.discreteSeekBar).max - 1)) currentIndex else 0)
        findViewById<SeekBar>(ViewIds.discreteSeekBar).setOnSeekBarChangeListener(changeListener)
        updateLabels()
    }

    private fun updateLabels() {
        // currentIndex can exceed the list when the attribute asked for a later position than
        // setValues supplied; the labels then keep their previous text.
        if (values?.isNotEmpty() == true && currentIndex < values!!.size) {
            findViewById<HTextView>(ViewIds.discreteSeekBarValue).text = values!![currentIndex].getDescription(context)

            val label = values!![currentIndex].getLabel(context)
            if (!label.isEmpty()) {
                findViewById<HTextView>(ViewIds.discreteSeekBarValueLabel).visibility = View.VISIBLE
                findViewById<HTextView>(ViewIds.discreteSeekBarValueLabel).text = label
            } else {
                findViewById<HTextView>(ViewIds.discreteSeekBarValueLabel).visibility = View.GONE
            }
        }
    }

    // Indices outside the list, and lists with fewer than two values, are ignored. Setting
    // progress calls changeListener, which may already update currentIndex and the labels before
    // the following lines repeat it.
    fun setCurrentValue(index: Int) {
        if (values?.size ?: 0 > 1) {
            if (index < values!!.size && index >= 0) {
                if (index != currentIndex) {
                    findViewById<SeekBar>(ViewIds.discreteSeekBar).progress = index
                    currentIndex = index
                    currentValue = values!![currentIndex]
                    updateLabels()
                }
            }
        }
    }

    // Detaches changeListener while the bar moves, so only setCurrentValue's own lines apply the
    // change; the listener is then reattached.
    fun setCurrentValueSafe(index: Int) {
        findViewById<SeekBar>(ViewIds.discreteSeekBar).setOnSeekBarChangeListener(null)
        setCurrentValue(index)
        findViewById<SeekBar>(ViewIds.discreteSeekBar).setOnSeekBarChangeListener(changeListener)
    }

    fun setValues(values: List<T>) {
        // An empty list is rejected, and the previous values and max stay.
        if (values.size < 1) {
            return
        }

        this.values = values
        findViewById<SeekBar>(ViewIds.discreteSeekBar).max = values.size - 1
        // Example: with currentIndex 2 and three values, max becomes 2 and values[2] is selected.
        // With two values, getOrNull gives null and currentValue keeps its old value.
        values.getOrNull(currentIndex)?.let { currentValue = it }
        updateLabels()
    }
}
