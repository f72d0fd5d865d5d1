package com.hello.hello.helpers

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that checks if the text was deleted or not.
 */
abstract class TextDeletionWatcher : TextWatcher {
	private var previousLength = 0

	override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
		// Captured before the edit so that afterTextChanged can compare. A replacement with
		// shorter text also counts as a deletion.
		previousLength = s.length
	}

	override fun afterTextChanged(s: Editable) {
		onTextDeleted(s, previousLength > s.length)
	}

	abstract fun onTextDeleted(text: Editable, deleted: Boolean)
}
