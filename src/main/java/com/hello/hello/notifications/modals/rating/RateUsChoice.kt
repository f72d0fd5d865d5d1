/*
 * Maps each rate-us choice to its network string and back, falling back to LATER for any string it
 * does not recognize.
 */
package com.hello.hello.notifications.modals.rating

enum class RateUsChoice(private val networkString: String) {
    FEEDBACK("feedback"),
    RATING("rating"),
    LATER("later");

    companion object {

        // Unknown values fall back to LATER.
        @JvmStatic
        fun fromNetworkString(value: String) = values().find { it.getNetworkString() == value } ?: LATER
    }

    fun getNetworkString() = networkString
}
