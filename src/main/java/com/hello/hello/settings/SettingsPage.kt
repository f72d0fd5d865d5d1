/*
 * Lists the settings sub-pages. Their ordinals are what SettingsActivity's intents carry, so the
 * order matters.
 */
package com.hello.hello.settings

enum class SettingsPage {
    COLOR_THEME,
    EDIT_PROFILE,
    EDIT_ACCOUNT,
    PREFERENCES_APPLICATION,
    PREFERENCES_CONTENT,
    NOTIFICATIONS_DEVICE,
    NOTIFICATIONS_INAPP,
    TERMS_AND_POLICIES,
    THEME_COLORS,
    JOT_STREAM,
    ;
}
