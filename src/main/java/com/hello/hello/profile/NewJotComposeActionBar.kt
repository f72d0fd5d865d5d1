/*
 * Inflates an action bar layout into this frame and wires its back button to the activity held in
 * the activity field. The title can be set as plain text or as a bold, slightly enlarged span. The
 * button properties look their views up on every access instead of caching them.
 */
package com.hello.hello.profile

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.hello.application.R
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction

class NewJotComposeActionBar(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
  : HFrameLayout(context, attributeSet, defStyle) {

  /**
   * Gives layout inflation and Java callers a (Context, AttributeSet) constructor, because default
   * parameters on the primary constructor produce no overloads without JvmOverloads.
   */
  constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

  companion object

  val backButton: HImageView
    get() = findViewById(R.id.backButton)

  val nextButton: HTextView
    get() = findViewById(R.id.nextButton)

  var activity: NewProfileActivity? = null
  var alertDialog: AlertDialog? = null

  init {
    val inflater = LayoutInflater.from(context)
    inflater.inflate(R.layout.new_jot_compose_actionbar, this)
    findViewById<HImageView>(R.id.backButton).setOnClickAction {
      // activity stays null until a caller assigns it, and until then a tap does nothing.
      activity?.onBackPressed()
    }
  }

  fun buildBoldSpan(fullString: String): SpannableStringBuilder {

    val boldSpannableString = SpannableStringBuilder()
    boldSpannableString.append(fullString)
    val firstLineSpan: Any = StyleSpan(Typeface.BOLD)
    // Both spans cover the whole string, for "Edit" the range 0 to 4. SPAN_EXCLUSIVE_INCLUSIVE
    // also stretches them over text appended later at the end.
    boldSpannableString.setSpan(firstLineSpan, 0, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    // Enlarges the text by 2.5 percent on top of the bold style.
    boldSpannableString.setSpan(RelativeSizeSpan(1.025f), 0, fullString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    return boldSpannableString
  }

  fun setTitleText(fullString: String) {
    findViewById<HTextView>(R.id.titleTextView).text = fullString
  }

  fun setBoldTitleText(fullString: String) {
    findViewById<HTextView>(R.id.titleTextView).text = buildBoldSpan(fullString)
  }
}
