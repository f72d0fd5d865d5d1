package com.hello.hello.enums

import com.hello.application.R

/**
 * Types of activity items.  Each value holds the raw [String] value used by the network tier, an [Int] string
 * resource used to name user posts (-1 where there is no name) and the [String] name used for analytics.
 *
 * Raw values that don't match a known type map to [UNKNOWN].
 */
enum class ActivityItemType(val value: String, val nameRes: Int, val analyticName: String) {

    // #region Enumeration Values

    /**
     * Indicates a jot that was submitted as image data.
     */
    USER_PHOTO("USER_PHOTO", R.string.common_jot, "IMAGE"),
    /**
     * Indicates a jot that was submitted as pure text data.
     */
    USER_TEXT("USER_TEXT", R.string.common_jot, "TEXT"),
    /**
     * Indicates a jot that was submitted as a link.
     */
    USER_LINK("USER_LINK", R.string.common_jot, "LINK"),
    /**
     * The -1 name resource means "no name", and every SYSTEM_ type uses it. Check for it before
     * resolving a string.
     */
    SYSTEM_WELCOME("SYSTEM_WELCOME", -1, "SYSTEM_WELCOME"),
    /**
     * Indicates an invite event.
     */
    SYSTEM_INVITE("SYSTEM_INVITE", -1, "INVITE"),
    /**
     * Indicates a general system event.
     */
    SYSTEM_GENERAL("SYSTEM_GENERAL", -1, "GENERAL"),
    /**
     * Indicates a spotlight event.
     */
    SYSTEM_SPOTLIGHT("SYSTEM_SPOTLIGHT", -1, "SPOTLIGHT"),
    /**
     * Indicates that this is an introductory post in a community.
     */
    COMMUNITY_INTRODUCTION("COMMUNITY_INTRODUCTION", R.string.common_announcement_jot, "INTRODUCTION"),
    /**
     * Indicates that an activity item of an unrecognized type was returned by the server.
     */
    UNKNOWN("", -1, "");

    // #endregion Enumeration Values

    // #region Class Properties and Methods
    // -----------------------------------------------------------------------------------------------------------------

    companion object {

        /**
         * Parses the input string as a raw [ActivityItemType] value and returns a matching [ActivityItemType].  Input
         * strings that do not match a known value will yield the unknown [ActivityItemType] value.
         *
         * @param value the raw [String] value to map to a [ActivityItemType].
         * @return a [ActivityItemType] value with a matching string.
         */
        @JvmStatic
        fun fromValue(value: String?): ActivityItemType {
            // The match is exact and case sensitive, so "user_text" matches nothing. Null never
            // equals any value here, so it also falls through.
            val item = values().find { it.value == value }

            // Any unmatched input, including null, maps to UNKNOWN rather than failing.
            return item ?: UNKNOWN
        }

    }

    // #endregion Class Properties and Methods

}
