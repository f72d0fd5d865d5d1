package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView

/**
 * Header cell showing a count message with either the suggestions or the greetings texts and icon.
 */
class PotentialsCountView : HFrameLayout {
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Inflate the potentials count cell layout into this view.
     */
    fun inflateLayout() {
        // bindHeader looks up views from this layout, so this must be called before it.
        LayoutInflater.from(context).inflate(R.layout.potentials_count_cell, this)
    }

    /**
     * Bind data to this header: the suggestions texts and icon when [perPotential] is true, the
     * greetings texts and icon otherwise, with [greetingsAmount] shown in the count message.
     *
     * @param perPotential Selects the suggestions variant when true, the greetings variant otherwise.
     * @param greetingsAmount The amount to be shown in the count message.
     */
    fun bindHeader(perPotential: Boolean, greetingsAmount: Int) {
        if (perPotential) {
            findViewById<HTextView>(ViewIds.potentialsHeaderMessage).setText(R.string.potentials_suggested_header_message)
            // The same greetingsAmount is formatted into the count message in both variants.
            findViewById<HTextView>(ViewIds.potentialsHeaderCount).text = ResourceHelper.from(context).getFormattedString(R.string.potentials_suggested_header_count_message, greetingsAmount)
            findViewById<HImageView>(ViewIds.potentialsHeaderIcon).setImageResource(R.drawable.vector_suggestions_icon)
        } else {
            findViewById<HTextView>(ViewIds.potentialsHeaderMessage).setText(R.string.potentials_greetings_header_message)
            findViewById<HTextView>(ViewIds.potentialsHeaderCount).text = ResourceHelper.from(context).getFormattedString(R.string.potentials_greetings_header_count_message, greetingsAmount)
            findViewById<HImageView>(ViewIds.potentialsHeaderIcon).setImageResource(R.drawable.vector_greetings_icon)
        }
    }
}
