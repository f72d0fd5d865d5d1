package com.hello.hello.enums

/**
 * Deletion status values, held as a [Short].
 */
enum class DeletionStatus(val status: Short) {
    DELETED(-1),
    NONE(0);

    companion object {
        /** The name callers use for fromStatus. */
        @JvmStatic
        fun fromValue(value: Short) = fromStatus(value)

        /**
         * Any status other than -1 or 0 maps to NONE; for example, 5 gives NONE.
         */
        fun fromStatus(status: Short) = values().find { it.status == status } ?: NONE
    }
}
