/*
 * Row view that shows a Language's localized name with a checkbox and passes checkbox changes to a
 * single CheckedListener together with the bound language. Tapping anywhere on the row flips the
 * checkbox, which then notifies the listener through the checkbox's own change listener. bind
 * detaches that listener while it sets the checked state, so rebinding a recycled row does not
 * report a change.
 */
package com.hello.hello.registration.screens

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.themed.HCheckBox
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnThrottledClickListener

class LanguageCell(context: Context,
                   attrs: AttributeSet? = null, defStyle: Int = 0): RelativeLayout(context, attrs, defStyle) {

    companion object {
        private val TAG = LanguageCell::class.java.simpleName
    }

    ///
    /// Interfaces
    ///

    interface CheckedListener {

        fun onLanguageChecked(isChecked: Boolean, language: Language?)
    }

    ///
    /// Properties
    ///

    private var language: Language? = null

    ///
    /// Listeners
    ///

    private var listener: CheckedListener? = null

    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { comp, isChecked -> onCheckedChanged(comp, isChecked) }

    private val clickListener = View.OnClickListener { onCellClicked() }

    ///
    /// Actions
    ///


    fun setOnCheckedChangeListener(listener: CheckedListener?) {
        // Only one listener is kept; a new call replaces the previous one and null stops
        // notifications.
        this.listener = listener
    }

    private fun onCellClicked() {
        findViewById<HCheckBox>(ViewIds.languageCheckBox)?.let {
            // Setting isChecked fires the checkbox's change listener once bind has attached it, so
            // a row tap reaches onLanguageChecked the same way a direct checkbox tap does.
            it.isChecked = !it.isChecked
        }
    }

    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener?.onLanguageChecked(isChecked, language)
    }

    ///
    /// Initialization & Setup
    ///

    init {
        LayoutInflater.from(context).inflate(R.layout.registration_language_cell, this)

        // Registers the row-wide tap through the throttled helper, so rapid repeated taps on the
        // row are not each delivered.
        setOnThrottledClickListener(clickListener)
    }

    ///
    /// Data Binding
    ///

    fun bind(language: Language, isChecked: Boolean) {
        this.language = language

        findViewById<HTextView>(ViewIds.languageNameText).text = language.localizedName

        findViewById<HCheckBox>(ViewIds.languageCheckBox).let {
            // Detaching first keeps this programmatic state change from reaching the listener as a
            // user selection.
            it.setOnCheckedChangeListener(null)
            it.isChecked = isChecked
            it.setOnCheckedChangeListener(checkedChangeListener)
        }
    }
}
