/*
 * Names semantic color slots by numeric id and resolves each slot to a color int through
 * ThemeColors for a given context. A stored id goes through fromId, which returns NONE for unknown
 * ids, and then getColor reads the matching property from ThemeColors.getInstance(context). NONE,
 * GRADIENT and TITLE_TEXT_DARK have no branch in getColor, so they yield 0.
 */
package com.hello.hello.enums

import android.content.Context

import com.hello.hello.helpers.ThemeColors

enum class ThemeColor(val id: Int) {
    NONE(0),
    BACKGROUND(1),
    PRIMARY(2),
    SECONDARY(3),
    GRADIENT(4),
    INPUT_BACKGROUND(5),
    VIEW_BACKGROUND(6),
    TAB_BAR(7),
    DIVIDER(8),
    OUTLINE(9),
    ACCENT(10),
    ALERT(11),
    DISABLED(12),
    TITLE_TEXT(13),
    INVERSE_TITLE_TEXT(14),
    VIEW_TEXT(15),
    INVERSE_VIEW_TEXT(16),
    SUBTLE_TEXT(17),
    INVERSE_SUBTLE_TEXT(18),
    HINT_TEXT(19),
    INVERSE_HINT_TEXT(20),
    REG_PURPLE(21),
    TITLE_TEXT_DARK(22);

    /**
     * Fetches ThemeColors.getInstance(context) on each call and reads one property, for example
     * ACCENT returns accentColor. The else branch returns a plain 0, not a resource id.
     */
    fun getColor(context: Context?): Int {
        return when (this) {
            BACKGROUND -> ThemeColors.getInstance(context).backgroundColor
            PRIMARY -> ThemeColors.getInstance(context).primaryColor
            SECONDARY -> ThemeColors.getInstance(context).secondaryColor
            INPUT_BACKGROUND -> ThemeColors.getInstance(context).inputBackgroundColor
            VIEW_BACKGROUND -> ThemeColors.getInstance(context).viewBackgroundColor
            TAB_BAR -> ThemeColors.getInstance(context).tabBarColor
            DIVIDER -> ThemeColors.getInstance(context).dividerColor
            OUTLINE -> ThemeColors.getInstance(context).outlineColor
            ACCENT -> ThemeColors.getInstance(context).accentColor
            ALERT -> ThemeColors.getInstance(context).alertColor
            DISABLED -> ThemeColors.getInstance(context).disabledColor
            TITLE_TEXT -> ThemeColors.getInstance(context).titleTextColor
            INVERSE_TITLE_TEXT -> ThemeColors.getInstance(context).inverseTitleTextColor
            VIEW_TEXT -> ThemeColors.getInstance(context).viewTextColor
            INVERSE_VIEW_TEXT -> ThemeColors.getInstance(context).inverseViewTextColor
            SUBTLE_TEXT -> ThemeColors.getInstance(context).subtleTextColor
            INVERSE_SUBTLE_TEXT -> ThemeColors.getInstance(context).inverseSubtleTextColor
            HINT_TEXT -> ThemeColors.getInstance(context).hintTextColor
            INVERSE_HINT_TEXT -> ThemeColors.getInstance(context).inverseHintTextColor
            REG_PURPLE -> ThemeColors.getInstance(context).regPurpleColor
            else -> 0
        }
    }

    companion object {
        /** The name callers use for fromId. */
        @JvmStatic
        fun fromValue(value: Int) = fromId(value)

        /**
         * Ids run from 0 to 22 in declaration order, but the lookup compares id rather than
         * ordinal, so an id outside that range, for example 23 or -1, gives NONE.
         */
        fun fromId(id: Int): ThemeColor {
            for (color in values()) {
                if (color.id == id) {
                    return color
                }
            }
            return NONE
        }
    }
}
