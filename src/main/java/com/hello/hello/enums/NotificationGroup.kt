package com.hello.hello.enums

/**
 * Enum that classifies the potential notification categories.
 */
enum class NotificationGroup(val networkString: String) {

    USER("USER"),
    JOT("JOT"),
    COMMUNITY("COMMUNITY"),
    SYSTEM("SYSTEM"),
    /**
     * UNKNOWN and COMBINED share the empty network string, so that string cannot tell them apart.
     */
    UNKNOWN(""),
    COMBINED("")

    ;

    companion object
}
