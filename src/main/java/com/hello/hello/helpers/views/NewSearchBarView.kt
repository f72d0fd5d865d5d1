package com.hello.hello.helpers.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ids.StyleableIds
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRelativeLayout
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils

/**
 * Search field with a clear button that shows only while the field holds text.
 */
class NewSearchBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    companion object {
        private val tag = NewSearchBarView::class.java.simpleName
    }

    // Clears the text in the edit field when the clear button is clicked
    private val clearClickListener = View.OnClickListener { clearText() }
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {// The length is greater than 0 when there is text in the edit field
            // The length here is untrimmed, so text made only of spaces still shows the clear
            // button even though the text property would return it as empty.
            ViewClickUtils.setVisibleAnimated(findViewById<HImageView>(ViewIds.searchBarClearButton), s.length > 0)
        }
    }

    init {// Inflating the layout
        // Inflating into this layout must come first, since every later findViewById call relies
        // on these child views.
        LayoutInflater.from(context).inflate(R.layout.new_search_bar_view, this)

        // Fetching the information from the attrs
        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, StyleableIds.SearchBarView, 0, 0).apply {
                try {
                    // Index 0 holds the hint
                    setHint(getString(0))
                } finally {
                    // Recycling sits in finally so the TypedArray is released even if setting the
                    // hint throws.
                    recycle()
                }
            }
        }

        // The field starts empty and the watcher only runs on a change, so the button has to be
        // hidden here by hand.
        findViewById<HImageView>(ViewIds.searchBarClearButton).visibility = View.GONE
        setColors(ThemeColor.PRIMARY.getColor(context))

        // Accessing views
        findViewById<HEditText>(ViewIds.searchBarEditText).addTextChangedListener(textWatcher)

        ViewClickUtils.setOnThrottledClickListener(findViewById<HImageView>(ViewIds.searchBarClearButton), clearClickListener)
    }

    /**
     * Adds a TextWatcher to the edit field so that other classes can know if there is text
     * inputted or not.
     * @param textWatcher The TextWatcher that will listen to the text.
     */
    fun addTextWatcher(textWatcher: TextWatcher) {
        findViewById<HEditText>(ViewIds.searchBarEditText).addTextChangedListener(textWatcher)
    }

    /**
     * Clears the text in the edit field.
     */
    fun clearText() {
        // This goes through the text watchers, so the clear button hides and any watchers added by
        // other classes also see the change.
        findViewById<HEditText>(ViewIds.searchBarEditText).setText("")
    }

    /**
     * Sets the background to white
     */
    fun setWhiteBackground() {
        findViewById<HRelativeLayout>(ViewIds.searchBarLayout).setBackgroundColor(resources.getColor(R.color.hWhite))
        findViewById<HRoundedFrameLayout>(ViewIds.searchBarRoundedFrame).setOutlineWidth(0)
    }

    /**
     * Gets the text in the edit field.
     * @return The text in the edit field.
     */
    val text: String
        get() = findViewById<HEditText>(ViewIds.searchBarEditText).textTrimmed

    /**
     * Simple function that will set the colors to the icons and text.
     */
    fun setColors(color: Int) {
        findViewById<HImageView>(ViewIds.searchBarSearchIcon).setTintColor(color)
        findViewById<HEditText>(ViewIds.searchBarEditText).setTextColor(color)
        findViewById<HImageView>(ViewIds.searchBarClearButton).setTintColor(color)
    }

    /**
     * Focus events come from the inner edit field, not from this layout, so the bar's own focus
     * listener is never set.
     */
    override fun setOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener) {
        findViewById<HEditText>(ViewIds.searchBarEditText).onFocusChangeListener = onFocusChangeListener
    }

    /**
     * Sets the hint text in the edit field using String.
     * @param hint String containing the hint.
     */
    fun setHint(hint: String?) {
        findViewById<HEditText>(ViewIds.searchBarEditText).hint = hint
        // The hint color is applied again on every call and stays the disabled theme color
        // whatever setColors was given.
        findViewById<HEditText>(ViewIds.searchBarEditText).setHintTextColor(ThemeColor.DISABLED.getColor(this.context))
    }

    /**
     * Sets the text of the edit text to whatever is in the string.
     * @param text String
     */
    fun setText(text: String?) {
        findViewById<HEditText>(ViewIds.searchBarEditText).setText(text)
    }
}
