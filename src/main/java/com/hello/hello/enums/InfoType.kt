/*
 * Parses a name into an InfoType by exact, case-sensitive match on the constant name. Null or
 * unmatched input, for example "info_group", yields UNKNOWN, and fromValue is a JVM-static alias
 * for fromName.
 */
package com.hello.hello.enums

enum class InfoType {
    UNKNOWN,
    INFO_INDIVIDUAL,
    INFO_GROUP;

    companion object {
        /** The name callers use for fromName. */
        @JvmStatic
        fun fromValue(value: String?) = fromName(value)

        fun fromName(str: String?): InfoType {
            if (str != null) {
                val values: Array<InfoType> =
                    values()
                for (valueOf in values) {
                    if (valueOf.name == str) {
                        return valueOf
                    }
                }
            }
            return UNKNOWN
        }
    }
}
