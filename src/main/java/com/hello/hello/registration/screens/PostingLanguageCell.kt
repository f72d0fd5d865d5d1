/*
 * Shows one posting language as a row with its localized name and a checkable button, and reports
 * check changes to a LanguageSelectionListener. setLanguage binds the language and its checked
 * state and attaches the change callback. A tap anywhere on the row flips the button. The button's
 * change callback then passes the new state, together with the bound language, to whatever
 * listener was set.
 */
package com.hello.hello.registration.screens

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.enums.Language
import com.hello.hello.helpers.themed.HRadioButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.ViewClickUtils

class PostingLanguageCell : RelativeLayout {

    private var listener: LanguageSelectionListener? = null
    private var language: Language? = null

    //region ---------- Constructors ----------

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    //endregion

    //region ---------- Initialization ----------

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.registration_posting_language_cell, this)

        // Clicks on the whole row, not just the button, go through clickListener.
        ViewClickUtils.setOnThrottledClickListener(this, clickListener)
    }

    //endregion

    fun setLanguage(language: Language, selected: Boolean) {
        this.language = language
        findViewById<HTextView>(R.id.mi).text = language.localizedName

        // The change callback is detached while the bound state is applied, so setting it from
        // code does not call onSelectionChanged. Only later changes are reported once it is
        // reattached.
        findViewById<HRadioButton>(R.id.li).setOnCheckedChangeListener(null)
        findViewById<HRadioButton>(R.id.li).isChecked = selected
        findViewById<HRadioButton>(R.id.li).setOnCheckedChangeListener(checkedListener)
    }

    fun setOnCheckedChangeListener(listener: LanguageSelectionListener?) {
        this.listener = listener
    }

    //region ---------- Delegates ----------

    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        listener?.onSelectionChanged(isChecked, language)
    }

    /**
     * Flipping isChecked here goes through the change callback, so a tap on the row reports the
     * same as a tap on the button. Before setLanguage has run, that callback is not attached and
     * the flip is not reported.
     */
    private val clickListener = View.OnClickListener {
        findViewById<HRadioButton>(R.id.li)?.let { button ->
            button.isChecked = !button.isChecked
        }
    }

    //endregion

    interface LanguageSelectionListener {
        /**
         * language is the value last passed to setLanguage.
         */
        fun onSelectionChanged(selected: Boolean, language: Language?)
    }

    //region ---------- Companion Object ----------

    companion object {
        private val TAG = PostingLanguageCell::class.java.simpleName
    }

    //endregion
}
