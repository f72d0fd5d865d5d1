/*
 * Holds two key constants with no fields; only their names and ordinals tell them apart.
 */
package com.hello.hello.enums

enum class IntentKey {
    INTENT, INTENT_REQUEST
}
