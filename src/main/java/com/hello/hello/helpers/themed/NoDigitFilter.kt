package com.hello.hello.helpers.themed

import android.text.InputFilter
import android.text.Spanned

/**
 * An `InputFilter` for `EditText`s which rejects inserted text containing a digit, an "other symbol"
 * character (such as an emoji) or a surrogate character.
 *
 *
 * Allows for setting a `Listener` callback to know when invalid characters are attempted to be inserted.
 */
class NoDigitFilter : InputFilter {

    /**
     * Optional. With no listener, rejected text is dropped silently.
     */
    var listener: Listener? = null

    /**
     * Returns "" to drop the whole insertion, or null to accept it unchanged.
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        source?.let {
            for (i in it.indices) {
                val character = it[i]
                val type = Character.getType(character)
                // Symbols and surrogates are checked before digits, so an emoji reports
                // onInvalidCharacter. Characters outside the basic plane arrive as surrogate pairs
                // and are caught here.
                if (type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) {
                    listener?.onInvalidCharacter()
                    return ""
                } else if (Character.isDigit(character)) {
                    listener?.onDigitBlocked()
                    return ""   // Reject the whole inserted text.
                }
            }
        }
        return null
    }

    /**
     * A callback listener for knowing how a user tried to modify the text fields.
     */
    interface Listener {

        /**
         * A digit was entered and blocked.
         */
        fun onDigitBlocked()

        /**
         * Invalid character was inserted
         */
        fun onInvalidCharacter()
    }
}
