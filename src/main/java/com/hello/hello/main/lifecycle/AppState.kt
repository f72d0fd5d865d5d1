/*
 * The two app visibility states AppLifecycleTracker reports to listeners.
 */
package com.hello.hello.main.lifecycle

enum class AppState {
    BACKGROUND, FOREGROUND
}
