/*
 * Shows one Language as a row with its localized name and a radio button, and reports checked
 * changes to a single LanguageSelectionListener along with the language last set on the cell. The
 * constructor attaches an internal checkedListener to the radio, which forwards to the external
 * listener only when one is set. setLanguage and updateLanguage store the language and change the
 * checked state through setCheckedSafe. That method detaches the internal listener around
 * setChecked, so changes made from code are not reported.
 */
package com.hello.hello.settings.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HRadioButton
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HTextView

class SettingsPrimaryLanguageCell : RelativeLayout {
    /**
     * Stays null until setLanguage or updateLanguage runs, so a tap before then reports a null
     * language.
     */
    private var selectedLanguage: Language? = null
    private var listener: LanguageSelectionListener? = null

    @JvmOverloads
    constructor(context: Context, attributes: AttributeSet?= null, defStyleAttr: Int= 0) : super(context, attributes, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.settings_primary_language_cell, this)
        findViewById<HRadioButton>(ViewIds.languageRadioButton).setOnCheckedChangeListener(checkedListener)
        findViewById<HRelativeLayout>(ViewIds.languageCellLayout).setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))
    }

    fun setLanguage(language: Language, checked: Boolean) {
        updateLanguage(language, checked, true)
    }

    fun updateLanguage(language: Language, checked: Boolean, isEnabled: Boolean) {
        selectedLanguage = language

        findViewById<HTextView>(ViewIds.languageNameTextView).setText(language.localizedName)

        setCheckedSafe(checked)

        findViewById<HRadioButton>(ViewIds.languageRadioButton).setEnabled(isEnabled)
        // A disabled row is dimmed to 40% opacity and its radio cannot be toggled; an enabled row
        // is fully opaque.
        alpha = if (isEnabled) 1.0f else .4f
    }

    // Changes the checked state without notifying the listener
    fun setCheckedSafe(checked: Boolean) {
        val is_checked: Boolean = findViewById<HRadioButton>(ViewIds.languageRadioButton).isChecked
        // When the state already matches, nothing happens; for example, asking for true while
        // already checked leaves the radio and its listener untouched.
        if (is_checked != checked) {
            // The internal listener is removed before setChecked and restored afterwards, so this
            // change never reaches LanguageSelectionListener.
            findViewById<HRadioButton>(ViewIds.languageRadioButton).setOnCheckedChangeListener(null)
            findViewById<HRadioButton>(ViewIds.languageRadioButton).setChecked(checked)
            findViewById<HRadioButton>(ViewIds.languageRadioButton).setOnCheckedChangeListener(checkedListener)
        }
    }

    /**
     * Only one listener is held: a new call replaces the old one, and passing null stops
     * forwarding.
     */
    fun setOnCheckedChangeListener(listener: LanguageSelectionListener?) {
        this.listener = listener
    }

    /**
     * Kotlin runs property initializers before the secondary constructor body, so this is already
     * non-null when the constructor attaches it.
     */
    private val checkedListener: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { cb, is_checked ->
                if (listener != null) {
                    // Reports selectedLanguage, the value stored by the last updateLanguage,
                    // rather than anything read from the view.
                    listener!!.onLanguageChecked(is_checked, selectedLanguage)
                }
            }

    interface LanguageSelectionListener {
        fun onLanguageChecked(checked: Boolean, newLanguage: Language?)
    }

    companion object {
        private val TAG = SettingsPrimaryLanguageCell::class.java.simpleName
    }
}
