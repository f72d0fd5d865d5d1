package com.hello.hello.enums

import android.view.Gravity

// Network Strings. Top-level, because the enum's entries are built before its companion.
private const val TOP_STRING: String = "TOP"
private const val MIDDLE_STRING: String = "MIDDLE"
private const val BOTTOM_STRING: String = "BOTTOM"
private const val FREE_STRING: String = "FREE"

/**
 * Pairs a network string with an android.view.Gravity flag. Both fields are private, so only this
 * enum reads them.
 */
enum class ToastGravity(private val networkString: String, private val gravity: Int) {
    TOP(TOP_STRING, Gravity.TOP),
    MIDDLE(MIDDLE_STRING, Gravity.CENTER_VERTICAL),
    BOTTOM(BOTTOM_STRING, Gravity.BOTTOM),
    FREE(FREE_STRING, Gravity.NO_GRAVITY);
}
