package com.hello.hello.helpers.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.dialogs2.BaseDialogFragment
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.models.realm.RProfileFact

/**
 * A dialog for editing one text value under a character limit. The result goes to the FactListener
 * when both it and a fact are set, otherwise to the TextSaveListener, and only if the text
 * changed.
 */
class TextDialogFragment : BaseDialogFragment() {
    /**
     * The edit text that will be used by the dialog to edit text.
     */
    private lateinit var textDialogEditView: HEditText

    /**
     * The character count view that will be used by the dialog to show the user how many
     * characters is left in the input field.
     */
    private lateinit var textDialogCharCount: HTextView

    /**
     * The starting text that should be used to initialize the text view.
     */
    private var startingText: String? = null

    /**
     * The max characters in the dialog
     */
    private var maxCharacters: Int = 0

    /**
     * The [TextSaveListener] that should be notified when the text is saved.
     */
    private var listener: TextSaveListener? = null

    /**
     * The [com.hello.hello.models.realm.RProfileFact] that the dialog is currently calling for.
     */
    private var fact: RProfileFact? = null

    /**
     * The [FactListener] that is able to understand [com.hello.hello.models.realm.RProfileFact] objects.
     */
    private var factListener: FactListener? = null

    /**
     * A text watcher that is used to wait for changes to the EditText so the char count can be
     * updated.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        // This also fires for the programmatic append of the starting text, not just for typing.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateCharCount()
        }
    }

    /**
     * Updates the character count view with the amount of characters left for input.
     */
    private fun updateCharCount() {
        // Get the format string for the character count.
        val charsRemaining = resources.getString(R.string.common_char_out_of_char_count)
        // Set the text of the char count.
        this.textDialogCharCount.text = String.format(charsRemaining, textDialogEditView.text?.length ?: 0, maxCharacters)
        // Use the alert color when there are fewer than 10 chars left.
        val remainingChars = maxCharacters - (textDialogEditView.text?.length ?: 0)
        // For example, with maxCharacters 100 and 95 typed, 5 remain and the alert color is used.
        // With maxCharacters 0 the count is always in alert.
        if (remainingChars < 10) {
            this.textDialogCharCount.setTextColor(ThemeColor.ALERT.getColor(context))
        } else {
            this.textDialogCharCount.setTextColor(ThemeColor.DISABLED.getColor(context))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set the layout for the builder.
        val layout = LayoutInflater.from(activity).inflate(R.layout.text_dialog_layout, null)
        // Both lateinit views are assigned before the watcher is attached and before
        // updateCharCount runs, which reads them.
        textDialogEditView = layout.findViewById(R.id.textDialogEditView)
        textDialogCharCount = layout.findViewById(R.id.textDialogCharCount)

        // The title stays empty when there are no arguments or no title key.
        var titleKey = ""

        arguments?.run {
            startingText = getString(STARTING_TEXT_KEY)
            // getInt returns 0 for a missing key, and the length filter then accepts no characters
            // at all.
            maxCharacters = getInt(MAX_CHARACTERS)
            titleKey = getString(TITLE_KEY) ?: ""
        }

        textDialogEditView.addTextChangedListener(textWatcher)
        // Filters also apply to appended text, so a starting text longer than maxCharacters is cut
        // to fit.
        textDialogEditView.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxCharacters)))
        textDialogEditView.setHint(resources.getString(R.string.common_tap_to_answer))

        // Set the starting text for the fragment
        if (savedInstanceState == null) {
            // This runs only on first creation. On recreation the edit text's saved state brings
            // back what the user typed, and appending would duplicate it.
            textDialogEditView.append(startingText ?: "")
        }

        // This sets the initial count even when nothing was appended, since the watcher only runs
        // on changes.
        updateCharCount()

        // Bring the keyboard open.
        textDialogEditView.requestFocus()
        CommonHelpers.toggleKeyboardForView(true, textDialogEditView)

        // Build the dialog.
        return CommonHelpers.createCommonDialog(requireActivity(), titleKey, layout, resources.getString(R.string.common_save), {
            // Notify the listener of the updated text.
            val text = textDialogEditView.getTextTrimmed()
            // The comparison is against the untrimmed starting text. With a null starting text,
            // every save is reported, including an empty one.
            if (text != startingText) {
                // Local copies of the mutable properties allow the null checks to smart-cast them.
                val fact = fact
                val listener = factListener
                if (fact != null && listener != null) {
                    // Only one listener is told: the fact listener wins over the plain text
                    // listener.
                    listener.onFactSaved(text, fact)
                } else {
                    this@TextDialogFragment.listener?.onTextSaved(text)
                }
            }
            // The keyboard is hidden before dismissing, so it does not stay open over the screen
            // below.
            CommonHelpers.toggleKeyboardForView(false, textDialogEditView)
            dismiss()
        }, resources.getString(R.string.common_cancel), {
            // Disable the keyboard.
            CommonHelpers.toggleKeyboardForView(false, textDialogEditView)

            dismiss()
        })
    }

    /**
     * Set the text saving listener for the view.
     *
     * @param listener The listener that should be retreived.
     */
    fun setListener(listener: TextSaveListener?) {
        // The listener is held only in a field, not in the arguments, so a fragment the system
        // recreates has none until it is set again.
        this.listener = listener
    }

    /**
     * Sets the factListener for the dialog.
     *
     * @param listener The listener to set
     * @param fact     The fact that the dialog is currently holding
     */
    fun setFactListener(listener: FactListener?, fact: RProfileFact?) {
        // Like the text listener, these are not kept in the arguments and are lost when the
        // fragment is recreated.
        this.factListener = listener
        this.fact = fact
    }

    /**
     * The [TextSaveListener] interface is used to send a callback when text is edited.
     */
    interface TextSaveListener {
        fun onTextSaved(text: String)
    }

    /**
     * The [FactListener] interface is used to send a callback when text is edited, including
     * the relevant [RProfileFact]. Needed for [TextDialogFragment] objects that are editing
     * [RProfileFact] objects.
     */
    interface FactListener {
        fun onFactSaved(text: String, fact: RProfileFact)
    }

    companion object {
        /**
         * The [android.os.Bundle] key for the starting text.
         */
        private const val STARTING_TEXT_KEY = "starting_text"

        /**
         * The [android.os.Bundle] key for the title of the dialog.
         */
        private const val TITLE_KEY = "title_key"

        /**
         * The [android.os.Bundle] key for the max characters of the dialog.
         */
        private const val MAX_CHARACTERS = "max_characters"

        /**
         * The log cat TAG.
         */
        private val TAG = TextDialogFragment::class.java.simpleName

        /**
         * Creates and returns a new [TextDialogFragment] object with the following
         * properties:
         *
         * @param startingText  The text that is should be used to start the [TextDialogFragment]
         * @param maxCharacters The number of characters that the user will be able to input
         *                      into the dialog
         * @param titleKey      The key for the title that should be used to create dialog box with
         * @return A text dialog fragment set up with the appropriate properties
         */
        fun create(startingText: String?, maxCharacters: Int, titleKey: String?): TextDialogFragment {
            val dialogFragment = TextDialogFragment()
            val args = Bundle()

            // Add the starting text into the arguments.
            args.putString(STARTING_TEXT_KEY, startingText)

            // Add the title key to the arguments
            args.putString(TITLE_KEY, titleKey)

            // A value of 0 here produces a dialog that accepts no input.
            args.putInt(MAX_CHARACTERS, maxCharacters)

            // Values go through arguments so that they survive the fragment being recreated.
            dialogFragment.setArguments(args)
            return dialogFragment
        }
    }
}
