/*
 * Shows one language as a row with its name and a check box, and sets the name in bold while
 * checked and in the book weight otherwise. Taps on the box update that typeface and then report
 * the new state and the bound language to checkedChangeListener. bind and setCheckedSafe set the
 * box with the listener detached, so a state set from code never reports back as a user toggle.
 */
package com.hello.hello.settings.subpages.language

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.Language
import java.util.Locale

class AdditionalLanguageCell(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  /**
   * Kept as a field so that setCheckedSafe can detach this same instance and attach it again.
   */
  private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
    onCheckChanged(buttonView, isChecked)
  }

  private var languageText: TextView? = null
  private var checkBox: CheckBox? = null
  private var language: Language? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.new_settings_additional_language_cell, this)

    languageText = findViewById(R.id.additional_language_cell_language_text)
    checkBox = findViewById(R.id.additional_language_cell_check_box)

    checkBox!!.setOnCheckedChangeListener(checkedListener)
  }

  private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
    setTextTypeFaceAccordingToCheckBoxState(isChecked)

    // language is null until bind has run, and is passed on as it is.
    checkedChangeListener?.onLanguageChecked(isChecked, language)
  }

  private fun setTextTypeFaceAccordingToCheckBoxState(isChecked: Boolean) {
    if (isChecked) {
      languageText!!.typeface = CircularFont.BOLD.loadTypeface(this)
    } else {
      languageText!!.typeface = CircularFont.BOOK.loadTypeface(this)
    }
  }

  fun bind(language: Language, isChecked: Boolean) {
    this.language = language

    // Upper-cases only the first character, using the default locale, so "english" becomes
    // "English". An empty or already capitalised name comes out unchanged.
    val languageNameCapitalizedFirstCharacter =
      language.localizedName.let {
        if (it.isNotEmpty())
          if (Character.isLowerCase(it[0]))
            it[0].titlecase(Locale.getDefault()) + it.substring(1)
          else
            it[0].toString() + it.substring(1)
        else it
      }
    languageText!!.text = languageNameCapitalizedFirstCharacter

    // Set here directly because setCheckedSafe keeps onCheckChanged, which would otherwise set the
    // typeface, from running.
    setTextTypeFaceAccordingToCheckBoxState(isChecked)
    setCheckedSafe(isChecked)
  }

  /** Updates the check box without notifying the listener. */
  fun setCheckedSafe(isChecked: Boolean) {
    checkBox?.let {
      it.setOnCheckedChangeListener(null)
      it.isChecked = isChecked
      it.setOnCheckedChangeListener(checkedListener)
    }
  }

  var checkedChangeListener: CheckedChangeListener? = null
  interface CheckedChangeListener {
    fun onLanguageChecked(checked: Boolean, language: Language?)
  }

  companion object {
    private val TAG = AdditionalLanguageCell::class.java.simpleName
  }
}
