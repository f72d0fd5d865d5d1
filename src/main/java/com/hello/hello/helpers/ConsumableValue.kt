package com.hello.hello.helpers

/**
    Holds a value that can only be gotten once.
*/
open class ConsumableValue<out T>(val value : T) {
    private var consumed = false

    /**
     * Returns the value on the first call and null after that. For a nullable T, a null value
     * looks the same as already consumed.
     */
    fun consume(): T? {
        if(consumed) {
            return null
        }

        consumed = true

        return value
    }
}
