/*
 * Birthday visibility levels. Each one's string matches its name, and a companion lookup maps a
 * string back to an entry.
 */
package com.hello.hello.enums

enum class BirthdayVisibility(val networkString: String) {

    FULL("FULL"),
    BIRTHDAY_ONLY("BIRTHDAY_ONLY"),
    YEAR_ONLY("YEAR_ONLY");

    companion object {
        fun fromNetworkString(networkString: String?): BirthdayVisibility {
            networkString?.let { networkString ->
                values().forEach { status ->
                    if (status.networkString == networkString) {
                        return status
                    }
                }
            }

            // Reached for null or any unmatched string, and the match is case-sensitive. For
            // example, "full" also gives FULL.
            return FULL
        }
    }
}
