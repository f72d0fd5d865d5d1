package com.hello.hello.settings

import android.text.Editable
import android.view.View
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.ui.SimpleTextWatcher

/**
 * Keeps one field to a single digit and shows "#" while it is empty and unfocused. After a digit
 * is entered it moves focus to secondaryField.
 */
internal class CodeDigitWatcher(
    private val primaryField: HEditText,
    private val secondaryField: HEditText?,
    private val onFocusChanged: (Boolean) -> Unit
) : SimpleTextWatcher() {

    companion object Helpers {
        /**
         * Gaining focus removes the placeholder, and losing focus while empty restores it. The
         * shared listener is told in both cases.
         */
        private fun onFocusChange(watcher: CodeDigitWatcher, view: View, hasFocus: Boolean) {
            if (hasFocus && watcher.showingPlaceholder) {
                watcher.clearPlaceholder()
            } else if (!hasFocus && watcher.primaryField.text.isNullOrEmpty()) {
                watcher.showPlaceholder()
            }

            watcher.onFocusChanged(hasFocus)
        }
    }

    private var showingPlaceholder = false

    init {
        showPlaceholder()
        primaryField.setOnFocusChangeListener { view, hasFocus -> onFocusChange(this, view, hasFocus) }
    }

    private fun clearPlaceholder() {
        primaryField.setTextColor(ThemeColor.PRIMARY.getColor(primaryField.context))
        showingPlaceholder = false
        // setText re-enters this watcher's callbacks. An empty string never moves focus.
        setDisplayText("")
    }

    private fun keepLastDigit(s: CharSequence?, start: Int) {
        if (s != null && s.length > 1) {
            // With "5" present, typing "7" after it gives "57" with start 1, and typing before it
            // gives "75" with start 0. Either way "7" is kept. The rewrite has length 1, so it
            // does not recurse further.
            val newDigit = if (start == 0) s[0].toString() else s[1].toString()
            setDisplayText(newDigit)
            primaryField.setSelection(1) // Move cursor to the end
        }
    }

    private fun advanceFocus(s: String) {
        // "#" is the placeholder, so writing it never moves focus.
        if (s.length != 0 && s != "#") {
            if (secondaryField == null) {
                // If this is the last digit, simply hide the keyboard.
                CommonHelpers.toggleKeyboardForView(false, primaryField)
            } else {
                // Otherwise advance to next field, set the cursor to the end.
                secondaryField.requestFocus()
                secondaryField.setSelection(secondaryField.length())
            }
        }
        // Else, text field has been cleared or hasn't been filled with a digit and consequently,
        // focus should not be moved.
    }

    private fun setDisplayText(newDigit: String) {
        primaryField.setText(newDigit)
    }

    override fun afterTextChanged(s: Editable) {
        advanceFocus(s.toString())
    }

    fun showPlaceholder() {
        primaryField.setTextColor(ThemeColor.DISABLED.getColor(primaryField.context))
        setDisplayText("#")
        primaryField.setSelection(1) // Move cursor so it doesn't overwrite the placeholder.
        showingPlaceholder = true
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // If a second character appears in the field, only keep the newly typed one.
        keepLastDigit(s, start)
    }
}
