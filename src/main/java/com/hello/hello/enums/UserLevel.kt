/*
 * User levels with Short ids; fromId maps an id back, and fromValue forwards to it for Java
 * callers.
 */
package com.hello.hello.enums

enum class UserLevel (value:Int){

    UNKNOWN(-1),
    LEVEL_0(0),
    LEVEL_1(1);

    val id: Short = value.toShort()

    companion object {
        /** The name callers use for fromId. */
        @JvmStatic
        fun fromValue(value: Short) = fromId(value)


        fun fromId(id:Short): UserLevel {
            // Unmatched ids give LEVEL_0, not UNKNOWN: fromId(5) is LEVEL_0, while fromId(-1) is
            // UNKNOWN.
            var result: UserLevel = LEVEL_0
            for (level in values()) {
                if (level.id == id) {
                    result = level
                    break
                }
            }
            return result
        }
    }
}
