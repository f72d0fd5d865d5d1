package com.hello.hello.report

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RelativeLayout

import app.ids.ViewIds

import com.hello.application.R
import com.hello.hello.enums.AbuseType
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HCheckBox

/**
 * A simple view that represents an abuse type as a text and checkbox pair.
 */

class AbuseTypeView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    init {
        // Passing this as the root attaches the cell's children directly to this layout, so
        // findViewById works on them afterwards.
        LayoutInflater.from(context).inflate(R.layout.report_abuse_type_cell, this)

        val checkBox = findViewById<HCheckBox>(ViewIds.abuseTypeCheckBox)
        // The tint is set once at construction and survives rebinding.
        checkBox.setSupportButtonTintList(ColorStateList.valueOf(ThemeColor.ALERT.getColor(context)))
    }

    /**
     * Sets the data that this view should represent. Starts by setting the given listener to the
     * checkbox, and then copies the text that corresponds to the given abuse type.
     *
     * @param abuseType the abuse type that this view should represent.
     * @param checked whether the abuse type is currently selected.
     * @param checkedChangeListener the listener that should be notified when this view is checked/unchecked.
     */
    fun bind (abuseType: AbuseType, checked: Boolean, checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        val checkBoxId = ViewIds.abuseTypeCheckBox

        val checkBox = findViewById<HCheckBox>(checkBoxId)
        // Recycled views are bound again here, and this replaces the previous listener so the old
        // abuse type no longer receives check changes.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener(checkedChangeListener)
        checkBox.setText(abuseType.displayText)
    }
}
