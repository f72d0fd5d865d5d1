/*
 * Shows one image whose tint and background switch between two color pairs. At construction it
 * inflates its layout, reads four colors and an image resource from the view's styled attributes,
 * and keeps the colors in fields that never change afterwards. It starts in the unselected look.
 * The view stores no selection flag, so callers must call updateSelection whenever the selection
 * changes.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ids.StyleableIds
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView

class NewSelectableImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HFrameLayout(context, attrs, defStyle) {

    // The colors the view will change based on if it is selected or not
    private val unselectedBackgroundColor: Int
    private val selectedBackgroundColor: Int
    private val unselectedTintColor: Int
    private val selectedTintColor: Int

    init {
        // Inflate the view
        LayoutInflater.from(context).inflate(R.layout.new_respond_view, this)

        // Get the color references
        val values: TypedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.NewSelectableImage)
        // The attribute indexes are not in pair order: the unselected pair uses 0 for the
        // background and 1 for the tint, the selected pair uses 3 and 4, and index 2 holds the
        // image resource.
        unselectedBackgroundColor = ResourceHelper.from(getContext()).getColorFromAttributes(values, 0)
        selectedBackgroundColor = ResourceHelper.from(getContext()).getColorFromAttributes(values, 3)
        unselectedTintColor = ResourceHelper.from(getContext()).getColorFromAttributes(values, 1)
        selectedTintColor = ResourceHelper.from(getContext()).getColorFromAttributes(values, 4)
        val imageResource = values.getResourceId(2, 0)
        // Recycled only after every value has been read, since a recycled TypedArray must not be
        // read again.
        values.recycle()

        findViewById<HImageView>(ViewIds.selectableImage).setImageResource(imageResource)

        // Applies the unselected pair so the view has colors before any caller picks a state.
        updateSelection(false)

    }

    /**
     * Repaints the image from the pair that matches the flag, so calling it twice with the same
     * value changes nothing.
     */
    fun updateSelection(selected: Boolean) {
        if (selected) {
            findViewById<HImageView>(ViewIds.selectableImage).setTintColor(selectedTintColor)
            findViewById<HImageView>(ViewIds.selectableImage).setBackgroundColor(selectedBackgroundColor)
        } else {
            findViewById<HImageView>(ViewIds.selectableImage).setTintColor(unselectedTintColor)
            findViewById<HImageView>(ViewIds.selectableImage).setBackgroundColor(unselectedBackgroundColor)
        }
    }

}
