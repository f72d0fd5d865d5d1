package com.hello.hello.helpers.dialogs

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.models.realm.RNotification

/**
 * [SuggestPersonaView] is a custom view used for suggesting personas.
 */
class SuggestPersonaView : HRoundedFrameLayout {

    /**
     * The notification associated with this view.
     */
    var notification: RNotification? = null

    /**
     * Listener object for this object to give callbacks on.
     */
    var listener: SuggestionListener? = null

    /**
     * Standard constructor
     *
     * @param context      The context to create this view int
     * @param attrs        The attribute set that should be parsed
     * @param defStyleAttr The stylable attributes that should be used on this object
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Set parameters for this view.
        val resourceHelper = ResourceHelper.with(context)
        // The corner radius comes from a dimension resource, so it scales with screen density like
        // the rest of the layout.
        setCornerRadius(resourceHelper.getDimensionPixelSize(R.dimen.radius_large))
        setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(context))
        // Full width, with height taken from the content. ViewGroup.addView(child) keeps these
        // params, but a parent that passes its own params replaces them.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // Inflate the layout.
        val view = LayoutInflater.from(context).inflate(R.layout.new_suggest_persona_dialog, this)
        // inflate() with a root attaches the layout to this view and returns that root, so view
        // and this search the same tree.
        val button = view.findViewById<HRoundedButton>(R.id.submitButton)
        val closeButton = findViewById<HImageView>(R.id.exitPopupButton)

        // Set the close button click event.
        if (closeButton != null) {
            // The listener is read at click time, so it may be set after construction. With no
            // listener, the click does nothing.
            ViewClickUtils.setOnClickAction(closeButton) { listener?.onImageClicked(this@SuggestPersonaView) }
        }

        // Set the submit button click event.
        if (button != null) {
            // The listener gets the trimmed text, so input made only of spaces arrives as an empty
            // string.
            ViewClickUtils.setOnClickAction(button) { listener?.onSubmitted(findViewById<HEditText>(R.id.suggestPersonaEditText).text.toString().trim(), this@SuggestPersonaView) }
        }

        // Set the input view.
        findViewById<HEditText>(R.id.suggestPersonaEditText).addTextChangedListener(ButtonTextWatcher(button))
        findViewById<HEditText>(R.id.suggestPersonaEditText).setTextColor(ThemeColor.PRIMARY.getColor(context))
        findViewById<HEditText>(R.id.suggestPersonaEditText).setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(context))
        // This replaces the VIEW_BACKGROUND color set at the top of the constructor, because the
        // last call wins.
        setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(context))

        if (button != null) {
            button.setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        }
    }

    /**
     * [SuggestionListener] is a listener that is used to handle callbacks from the view.
     */
    interface SuggestionListener {
        /**
         * Called when the view should be closed.
         */
        fun onImageClicked(view: SuggestPersonaView)

        /**
         * Called when the suggestion is submitted.
         *
         * @param suggestion The suggestion the user input.
         */
        fun onSubmitted(suggestion: String, view: SuggestPersonaView)
    }

    /**
     * ButtonTextWatcher is a [TextWatcher] that toggles the enabled state of a button depending
     * on whether there is text.
     */
    private class ButtonTextWatcher
    /**
     * Sole constructor.
     *
     * @param button The button that can only be pressed if there is text in the TextView that is
     * being watched.
     */
    (private val button: HRoundedButton?) : TextWatcher {
        // The button is enabled whenever at least one character is present, spaces included. Until
        // the first edit, the button keeps whatever state the layout gives it.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            button?.setEnabled(s.toString().length > 0)
        }

        // This is empty because TextWatcher requires it; only onTextChanged drives the button.
        override fun afterTextChanged(editable: Editable?) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    companion object {

        /** The Log cat TAG.
         */
        private val TAG = SuggestPersonaView::class.java.simpleName
    }
}
