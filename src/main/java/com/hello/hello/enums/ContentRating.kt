/*
 * Maps each content-rating level to a network string, a numeric id (0 to 2) and two string
 * resources, and exposes them as localized text.
 */
package com.hello.hello.enums

import android.content.Context

import com.hello.application.R

enum class ContentRating(private val networkString: String, val id: Int, private val displayString: Int, private val explanation: Int) : LocalizedText {
    SAFE(
        "SAFE",
        0,
        R.string.preferences_no_sensitive_content,
        R.string.preferences_no_sensitive_content_sub_header
    ),
    MATURE(
        "MATURE",
        1,
        R.string.preferences_allow_mature_content,
        R.string.preferences_allow_mature_content_sub_header
    ),
    ADULT(
        "ADULT",
        2,
        R.string.preferences_allow_adult_content,
        R.string.preferences_allow_adult_content_sub_header
    );

    /**
     * getLabel resolves the explanation (sub-header) resource and getDescription resolves the
     * display resource, so the label is the longer text.
     */
    override fun getLabel(context: Context) = context.getString(explanation)

    override fun getDescription(context: Context) = context.getString(displayString)
}
