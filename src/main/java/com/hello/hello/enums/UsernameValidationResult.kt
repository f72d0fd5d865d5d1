/*
 * Enumerates the outcomes of a username check: VALID, or one of several named rule failures.
 */
package com.hello.hello.enums

enum class UsernameValidationResult {
    VALID,
    MINIMUM_LENGTH_INVALID,
    MAXIMUM_LENGTH_INVALID,
    HAS_EMOJI,
    HAS_NUMBERS,
    HAS_BLACKLIST
}
