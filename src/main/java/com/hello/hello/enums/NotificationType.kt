/*
 * Parses notification kinds from a network string by exact, case-sensitive match, where each
 * string equals its constant's name. Null or unmatched input, for example "general", returns
 * UNKNOWN, and fromValue is a JVM-static alias for fromNetworkString.
 */
package com.hello.hello.enums

enum class NotificationType(val networkString: String) {
    GENERAL("GENERAL"),
    INVITE("INVITE"),
    WELCOME("WELCOME"),
    ANNOUNCEMENT("ANNOUNCEMENT"),
    SPOTLIGHT("SPOTLIGHT"),
    UNKNOWN("UNKNOWN");

    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)

        fun fromNetworkString(str: String?): NotificationType {
            if (str != null) {
                val values: Array<NotificationType> =
                    values()
                for (valueOf in values) {
                    if (valueOf.networkString == str) {
                        return valueOf
                    }
                }
            }
            return UNKNOWN
        }
    }
}
