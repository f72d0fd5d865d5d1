package com.hello.hello.service

import com.hello.hello.helpers.api.Promise

/**
 * Keeps track of the expression video downloads started while an expression screen is open
 * (ConversationCellView.downloadExpression binds each one here). When the screen closes it resets
 * the tracker, so no finished download calls back into its views, and releases it, so the next
 * screen starts with a fresh tracker.
 */
class ActivityTracker private constructor() {

    companion object {
        private var current: ActivityTracker? = null

        @JvmStatic
        @Synchronized
        fun instance(): ActivityTracker {
            return current ?: ActivityTracker().also { current = it }
        }
    }

    private val scope = Promise.PromiseScope()

    fun <T> track(promise: Promise<T>): Promise<T> = promise.bindTo(scope)

    /** Drops the callbacks of every download still running. */
    fun reset() {
        scope.forgetAll()
    }

    /** Lets go of this tracker; instance() makes a new one. */
    fun release() {
        synchronized(Companion) {
            if (current === this) {
                current = null
            }
        }
    }
}
