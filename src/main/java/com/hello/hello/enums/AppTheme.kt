/*
 * Lists the selectable color themes. Each entry ties a preference label string to two style
 * resources: the regular theme and its transparent variant. Code that has a chosen entry reads
 * styleRes or styleTransparentRes to pick the style to apply.
 */
package com.hello.hello.enums

import com.hello.application.R

enum class AppTheme(val stringRes: Int, val styleRes: Int, val styleTransparentRes: Int) {
    CHARCOAL(R.string.preferences_charcoal, R.style.CharcoalTheme, R.style.CharcoalTheme_Transparent),
    FUCHSIA(R.string.preferences_fuschia, R.style.FuchsiaTheme, R.style.FuchsiaTheme_Transparent),
    JADE(R.string.preferences_jade, R.style.JadeTheme, R.style.JadeTheme_Transparent),
    AQUA(R.string.preferences_aqua, R.style.AquaTheme, R.style.AquaTheme_Transparent),
    AMETHYST(R.string.preferences_amethyst, R.style.AmethystTheme, R.style.AmethystTheme_Transparent),
    SANGRIA(R.string.preferences_sangria, R.style.SangriaTheme, R.style.SangriaTheme_Transparent),
    CARIBBEAN(R.string.preferences_caribbean, R.style.CaribbeanTheme, R.style.CaribbeanTheme_Transparent),
    TROPICAL_VIOLET(R.string.preferences_tropical_violet, R.style.TropicalVioletTheme, R.style.TropicalVioletTheme_Transparent),
    EMERALD(R.string.preferences_emerald, R.style.EmeraldTheme, R.style.EmeraldTheme_Transparent),
    MIDNIGHT_RAIN(R.string.preferences_midnight_rain, R.style.MidnightRainTheme, R.style.MidnightRainTheme_Transparent),
    /**
     * SHUFFLE and RANDOM_RAINBOW have no styles of their own. They carry the MidnightRain pair, so
     * reading their style fields directly yields MidnightRain.
     */
    SHUFFLE(R.string.preferences_shuffle, R.style.MidnightRainTheme, R.style.MidnightRainTheme_Transparent),
    RANDOM_RAINBOW(R.string.preferences_random_rainbow, R.style.MidnightRainTheme, R.style.MidnightRainTheme_Transparent),
    ORKUT(R.string.preferences_orkut, R.style.OrkutTheme, R.style.OrkutTheme_Transparent),
    INVERTED(R.string.preferences_inverted, R.style.InvertedTheme, R.style.InvertedTheme_Transparent);
}
