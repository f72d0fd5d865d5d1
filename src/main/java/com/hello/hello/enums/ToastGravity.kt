package com.hello.hello.enums

import android.view.Gravity

/**
 * Pairs a network string with an android.view.Gravity flag. Both fields are private, so only this
 * enum reads them.
 */
enum class ToastGravity(private val networkString: String, private val gravity: Int) {
    /**
     * These work only because the companion values are const and inlined. A plain companion val
     * would not yet be initialised while the entries are built.
     */
    TOP(ToastGravity.TOP_STRING, Gravity.TOP),
    MIDDLE(ToastGravity.MIDDLE_STRING, Gravity.CENTER_VERTICAL),
    BOTTOM(ToastGravity.BOTTOM_STRING, Gravity.BOTTOM),
    FREE(ToastGravity.FREE_STRING, Gravity.NO_GRAVITY);

    companion object {
        // Network Strings.
        private const val TOP_STRING: String = "TOP"
        private const val MIDDLE_STRING: String = "MIDDLE"
        private const val BOTTOM_STRING: String = "BOTTOM"
        private const val FREE_STRING: String = "FREE"
    }
}
