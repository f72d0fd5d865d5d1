package com.hello.hello.service.analytics

import com.hello.hello.service.Analytics

/**
 * Analytics events of a new user's first steps in the app.
 */
object OnboardingEvents : Analytics() {

    /**
     * Logs that a newly registered user has stayed on the main screen long enough to have landed.
     */
    @JvmStatic
    fun logUserLanded() {
        logEvent("UserLanded")
    }
}
