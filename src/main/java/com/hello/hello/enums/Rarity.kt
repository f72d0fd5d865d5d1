package com.hello.hello.enums

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.hello.application.R

/**
 * An enum representing the known types of Rarity and their associated strings and colors.
 */
enum class Rarity (@StringRes val stringResource: Int, @ColorRes private val colorResource: Int) {
	/**
	 * The constants are listed from rarest to most common, so ordinal and compareTo rank ELITE
	 * first. Reordering them changes that ranking.
	 */
	ELITE (R.string.elite, R.color.hRarityElite),
	VERY_RARE (R.string.very_rare, R.color.hRarityVeryRare),
	RARE (R.string.rare, R.color.hRarityRare),
	UNCOMMON (R.string.uncommon, R.color.hRarityUncommon),
	COMMON (R.string.common, R.color.hRarityCommon);
}
