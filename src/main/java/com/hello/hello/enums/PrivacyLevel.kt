/*
 * Privacy levels whose network string equals the constant's name; fromNetworkString turns a
 * received string back into a level.
 */
package com.hello.hello.enums

enum class PrivacyLevel private constructor(val networkString:String){

    PUBLIC("PUBLIC"),
    FRIENDS_ONLY("FRIENDS_ONLY"),
    PRIVATE("PRIVATE");

    companion object {
        fun fromNetworkString(networkString:String?): PrivacyLevel {
            var result: PrivacyLevel? = null
            if (networkString != null) {
                for (privacyLevel in values()) {
                    if (privacyLevel.networkString == networkString) {
                        result = privacyLevel
                        break
                    }
                }
            }
            // Null or unmatched input, such as "public", yields PUBLIC rather than failing.
            if (result == null) {
                result = PUBLIC
            }
            return result
        }
    }
}
