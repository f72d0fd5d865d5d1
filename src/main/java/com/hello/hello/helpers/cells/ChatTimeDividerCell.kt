package com.hello.hello.helpers.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ids.StyleableIds
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HTextView
import java.util.Date

/**
 * A cell that shows a date between two divider lines, all drawn in [dividerColor].
 */
class ChatTimeDividerCell : RelativeLayout {
    /**
     * The color of the date text and of the divider lines.
     */
    var dividerColor = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    /**
     * Reads the attributes specified in the xml, and sets the values of the appropriate member variables.
     *
     * @param attrs The AttributeSet belonging to the view described by XML.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        // Set before inflating so the cell spans the full width and wraps its content height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        LayoutInflater.from(context).inflate(R.layout.time_divider_cell, this)
        val helper = ResourceHelper.from(context)
        // With no XML attributes, dividerColor stays 0, which is fully transparent, so the date
        // and both lines would not show.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs,
                StyleableIds.ChatTimeDividerCell
            )
            dividerColor = helper.getColorFromAttributes(array, 0)
            // The TypedArray must not be read after recycle(), so the color is copied out first.
            array.recycle()
        }
        findViewById<HTextView>(ViewIds.timeDividerDate)
            .setTextColor(dividerColor)
        findViewById<HTextView>(ViewIds.timeDividerLineStart)
            .setBackgroundColor(dividerColor)
        findViewById<HTextView>(ViewIds.timeDividerLineEnd)
            .setBackgroundColor(dividerColor)
    }

    /**
     * Sets the date to be displayed by this cell, and formats it correctly.
     *
     * @param date The date to be displayed.
     */
    fun setVDate(date: Date?) {
        // A null date clears the text rather than leaving the previous date in place.
        findViewById<HTextView>(ViewIds.timeDividerDate).text =
            date?.let { CommonHelpers.formatShortDate(it) } ?: ""
    }

    companion object {
        /**
         * The tag used to identify logs from this class.
         */
        private val TAG = ChatTimeDividerCell::class.java.simpleName
    }
}
