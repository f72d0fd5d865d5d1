/*
 * Maps gender values between a numeric id, a server string and a display string resource. Each
 * lookup scans values() and falls back to NOT_SET for anything unmatched.
 */
package com.hello.hello.enums

import com.hello.application.R

enum class Gender(val enumId: Int, val networkString: String, private val displayStringRes: Int) {
    NOT_SET(0, "NOT_SET", R.string.common_not_set),
    BOTH(1, "BOTH", R.string.common_both),
    FEMALE(2, "FEMALE", R.string.common_female),
    MALE(3, "MALE", R.string.common_male);

    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)

        /**
         * For example, fromId(2) returns FEMALE and fromId(9) returns NOT_SET.
         */
        fun fromId(genderEnumId: Int): Gender {
            for (gender in values()) {
                if (gender.enumId == genderEnumId) {
                    return gender
                }
            }

            // Default value
            return Gender.NOT_SET
        }

        /**
         * Null, or any string not exactly equal to a networkString (such as "male"), returns
         * NOT_SET.
         */
        fun fromNetworkString(networkString: String?): Gender {
            if (networkString != null) {
                for (gender in values()) {
                    if (gender.networkString == networkString) {
                        return gender
                    }
                }
            }

            // Default value
            return Gender.NOT_SET
        }
    }
}
