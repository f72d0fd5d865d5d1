/*
 * Catalog of onboarding steps. Each entry bundles a string key, a title, two description parts and
 * three drawables: a vector icon, a description image and a notification icon. fromValue maps a
 * key string back to its entry and falls back to UNKNOWN when nothing matches. getDescription1 and
 * getDescription2 turn the description resources into text through a Context. The first part's
 * resource id is private, so callers can reach it only as resolved text.
 */
package com.hello.hello.enums

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hello.application.R

/**
 * value is the key fromValue matches against. It equals the entry name except for
 * UNLOCK_COLOR_THEME, so looking an entry up by name with valueOf is not interchangeable with
 * fromValue.
 */
enum class OnboardingStep(
        val value: String,
        @StringRes val titleStringRes: Int,
        @StringRes private val description1StringRes: Int,
        @StringRes val description2StringRes: Int,
        @DrawableRes val drawableRes: Int,
        @DrawableRes val notificationDescriptionDrawableRes: Int,
        @DrawableRes val notificationIconRes: Int) {
    PERSONA(
            value = "PERSONA",
            titleStringRes = R.string.personas_title,
            description1StringRes = R.string.notification_onboarding_peronas_description_part_1,
            description2StringRes = R.string.notification_onboarding_peronas_description_part_2,
            drawableRes = R.drawable.vector_persona_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_personas,
            notificationIconRes = R.drawable.notification_onboarding_personas),
    COMMUNITY(
            value = "COMMUNITY",
            titleStringRes = R.string.communities_title,
            description1StringRes = R.string.notification_onboarding_communities_description_part_1,
            description2StringRes = R.string.notification_onboarding_communities_description_part_2,
            drawableRes = R.drawable.vector_communities_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_communities,
            notificationIconRes = R.drawable.notification_onboarding_communities),
    /**
     * PROFILE is the one entry whose description2StringRes is 0, the Android null resource id, so
     * it has no second-part string.
     */
    PROFILE(
            value = "PROFILE",
            titleStringRes = R.string.common_profile,
            description1StringRes = R.string.notification_onboarding_profile_description_part_1,
            description2StringRes = 0,
            drawableRes = R.drawable.vector_profile_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_profile,
            notificationIconRes = R.drawable.notification_onboarding_profile),
    ACHIEVEMENT(
            value =  "ACHIEVEMENT",
            titleStringRes = R.string.common_achievements,
            description1StringRes = R.string.notification_onboarding_achievements_description_part_1,
            description2StringRes = R.string.notification_onboarding_achievements_description_part_2,
            drawableRes = R.drawable.vector_achievements_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_achievements,
            notificationIconRes = R.drawable.notification_onboarding_achievements),
    KARMA(
            value = "KARMA",
            titleStringRes = R.string.milestone_karma,
            description1StringRes = R.string.notification_onboarding_karma_description_part_1,
            description2StringRes = R.string.notification_onboarding_karma_description_part_2,
            drawableRes = R.drawable.vector_karma_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_karma,
            notificationIconRes = R.drawable.notification_onboarding_karma),
    POTENTIAL(
            value = "POTENTIAL",
            titleStringRes = R.string.search_potentials_title,
            description1StringRes = R.string.notification_onboarding_potentials_description_part_1,
            description2StringRes = R.string.notification_onboarding_potentials_description_part_2,
            drawableRes = R.drawable.vector_potentials_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_potentials,
            notificationIconRes = R.drawable.notification_onboarding_potentials),
    SETTINGS(
            value = "SETTINGS",
            titleStringRes = R.string.settings_title,
            description1StringRes = R.string.notification_onboarding_settings_description_part_1,
            description2StringRes = R.string.notification_onboarding_settings_description_part_2,
            drawableRes = R.drawable.vector_settings_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_settings,
            notificationIconRes = R.drawable.notification_onboarding_settings),
    /**
     * The key here is plural ("UNLOCK_COLOR_THEMES") while the constant name is singular.
     * fromValue("UNLOCK_COLOR_THEME") therefore returns UNKNOWN, not this entry.
     */
    UNLOCK_COLOR_THEME(
            value = "UNLOCK_COLOR_THEMES",
            titleStringRes = R.string.notification_onboarding_themes_unlocked_title,
            description1StringRes = R.string.notification_onboarding_themes_unlocked_description_part_1,
            description2StringRes = R.string.notification_onboarding_themes_unlocked_description_part_2,
            drawableRes = R.drawable.vector_themes_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.vector_onboarding_themes_unlocked,
            notificationIconRes = R.drawable.notification_onboarding_themes),
    PERSONALITY_QUIZ(
            value = "PERSONALITY_QUIZ",
            titleStringRes = R.string.notification_onboarding_personality_quiz_title,
            description1StringRes = R.string.notification_onboarding_personality_quiz_description_part_1,
            description2StringRes = R.string.notification_onboarding_personality_quiz_description_part_2,
            drawableRes = R.drawable.vector_personality_quiz_onboarding_icon,
            notificationDescriptionDrawableRes = R.drawable.onboarding_personality_quiz,
            notificationIconRes = R.drawable.notification_onboarding_personality_quiz
    ),
    /**
     * UNKNOWN is the fallback returned by fromValue. It uses the app launcher mipmap as its icon,
     * 0 for the description drawable and -1 for the notification icon.
     */
    UNKNOWN(
            value = "UNKNOWN",
            titleStringRes = R.string.notification_onboarding_unknown_title,
            description1StringRes = R.string.notification_onboarding_unknown_description_part_1,
            description2StringRes = R.string.notification_onboarding_unknown_description_part_2,
            drawableRes = R.mipmap.helloappicon,
            notificationDescriptionDrawableRes = 0,
            notificationIconRes = -1)

    /**
     * This semicolon closes the entry list, which Kotlin requires before the companion object and
     * member functions can follow.
     */
    ;

    companion object {
        /**
         * Scans the entries in declaration order and compares each key with case-sensitive
         * equality, returning the first match. values() builds a fresh array on every call.
         */
        fun fromValue(value: String?): OnboardingStep {
            value?.let {
                values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
            }

            // Reached for null input or for no match. For example, fromValue("persona") returns
            // UNKNOWN because "PERSONA" differs in case.
            return OnboardingStep.UNKNOWN
        }
    }

    /**
     * Resolves the private first-part resource against the given Context, so the text follows that
     * Context's locale and configuration.
     */
    fun getDescription1(context: Context): String {
        return context.getString(description1StringRes)
    }

    /**
     * Resolves description2StringRes the same way. The raw id is also public on the entry.
     */
    fun getDescription2(context: Context): String {
        return context.getString(description2StringRes)
    }
}
