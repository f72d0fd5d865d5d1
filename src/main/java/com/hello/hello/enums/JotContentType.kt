/*
 * Maps the network string sent for a jot's content kind to a constant whose networkString equals
 * its own name. fromValue forwards to fromNetworkString, and @JvmStatic exposes it to Java as a
 * static method.
 */
package com.hello.hello.enums

enum class JotContentType private constructor(val networkString:String){

    TEXT_ONLY("TEXT_ONLY"),
    IMAGE_ONLY("IMAGE_ONLY"),
    IMAGE_AND_TEXT("IMAGE_AND_TEXT"),
    EXPRESSION_ONLY("EXPRESSION_ONLY"),
    EXPRESSION_AND_TEXT("EXPRESSION_AND_TEXT");

    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)


        fun fromNetworkString(networkString:String?): JotContentType {
            var result: JotContentType? = null
            if (networkString != null) {
                for (jotContentType in values()) {
                    if (jotContentType.networkString == networkString) {
                        result = jotContentType
                        break
                    }
                }
            }
            // Null or unmatched input falls back to TEXT_ONLY. Matching is exact, so "text_only"
            // also gives TEXT_ONLY.
            if (result == null) {
                result = TEXT_ONLY
            }
            return result
        }
    }
}
