/*
 * Builds a full-width footer for a list that invites the user to suggest a persona. The init block
 * picks a layout by the hosting context, then binds the view with id to_suggest_button either as a
 * rounded button or as plain text, tinted with the theme's primary color. A click on it calls
 * listener's onSuggestClicked.
 */
package com.hello.hello.helpers.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.personas.PersonaListAllActivity

/**
 * This view adds the suggest footer to a list.
 */
class PersonaSuggestFooterView : FrameLayout {

    companion object {
        private val TAG = PersonaSuggestFooterView::class.java.simpleName
    }

    /**
     * Notified when the suggest footer is clicked.
     */
    interface SuggestListener {
        /**
         * Invoked on suggest footer click.
         */
        fun onSuggestClicked()
    }

    // ================================================================================================
    // Constructors and Fields
    // ================================================================================================

    val regColor: Int
    /**
     * Read at click time, so it can be set after construction; while it is null a click does
     * nothing.
     */
    var listener: SuggestListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * regColor is assigned before either bind method runs, because both read it.
     */
    init {
        regColor = ThemeColor.PRIMARY.getColor(context)
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // This is a plain type check on the context, so a context that only wraps a
        // PersonaListAllActivity takes the text branch.
        if (context is PersonaListAllActivity) {
            LayoutInflater.from(context).inflate(R.layout.new_all_persona_list_footer_view, this)
            bindSuggestButton()
        } else {
            LayoutInflater.from(context).inflate(R.layout.suggest_persona_view, this)
            bindSuggestText()
        }
    }

    // ================================================================================================
    // Class Method
    // ================================================================================================

    /**
     * Bind the rounded button.
     */
    private fun bindSuggestButton() {
        // Both layouts use the same id, but the view types differ, so each layout must declare it
        // with the type its bind method expects.
        findViewById<HRoundedButton>(R.id.to_suggest_button).run {
            requestLayout()
            buttonTextColor = regColor
            // The qualified this is needed because, inside run, this is the button rather than the
            // footer.
            ViewClickUtils.setOnClickAction(this) { this@PersonaSuggestFooterView.listener?.onSuggestClicked() }
        }
    }

    /**
     * Bind the bottom text.
     */
    private fun bindSuggestText() {
        findViewById<HTextView>(R.id.to_suggest_button).run {
            requestLayout()
            setTextColor(regColor)
            ViewClickUtils.setOnClickAction(this) { this@PersonaSuggestFooterView.listener?.onSuggestClicked() }
        }
    }

}
