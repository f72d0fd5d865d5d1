/*
 * Parses what a post carries from a network string, matched exactly and case-sensitively against
 * strings that equal the constant names. Null or unknown input, for example "VIDEO", falls back to
 * NONE, and fromValue is a JVM-static alias for fromNetworkString.
 */
package com.hello.hello.enums

enum class PostContentType(val networkString: String) {
    NONE("NONE"),
    TEXT("TEXT"),
    GIFT("GIFT"),
    EXPRESSION("EXPRESSION"),
    EXPRESSION_AND_TEXT("EXPRESSION_AND_TEXT"),
    IMAGE("IMAGE"),
    IMAGE_AND_TEXT("IMAGE_AND_TEXT");

    companion object {
        /** The name callers use for fromNetworkString. */
        @JvmStatic
        fun fromValue(value: String?) = fromNetworkString(value)

        fun fromNetworkString(str: String?): PostContentType {
            if (str != null) {
                val values: Array<PostContentType> =
                    values()
                for (valueOf in values) {
                    if (valueOf.networkString == str) {
                        return valueOf
                    }
                }
            }
            return NONE
        }
    }
}
