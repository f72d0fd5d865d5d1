package com.hello.hello.enums

/**
 * Enumerator to define the different introduction states a user can be at.
 */
enum class IntroductionState(/**
 * The state as a String as used on the network.
 */
val networkString: String) {

    /**
     * UNKNOWN is the fallback in fromNetworkString, so it must stay in the enum.
     */
    UNKNOWN(""),
    INTRODUCTION("INTRODUCTION");

    /**
     * Static Methods
     */
    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)


        /**
         * Get the introduction state for the given network String.
         *
         * @param networkString The network String.
         * @return The Enum, [UNKNOWN] if not found.
         */
        fun fromNetworkString(networkString:String?): IntroductionState {
            // Entries are scanned in declaration order and the first exact match wins. Null or
            // unmatched input falls back to UNKNOWN, so the result is never null.
            var introductionState: IntroductionState? = null
            if (networkString != null) {
                for (state in IntroductionState.values()) {
                    if (state.networkString == networkString) {
                        introductionState = state
                        break
                    }
                }
            }
            if (introductionState == null) {
                introductionState = IntroductionState.UNKNOWN
            }
            return introductionState
        }
    }
}
