/*
 * Profile question categories, each carrying a network string, a display string resource and an
 * icon. fromNetworkString matches exactly and case-sensitively, so null, unknown input or "about"
 * in lower case all return NONE.
 */
package com.hello.hello.enums

import com.hello.application.R

// The names here need to match what has to be sent to the server.
enum class ProfileCategory(val networkString: String, val displayStringId: Int, val iconResId: Int) {
	/**
	 * Every networkString here is spelled the same as its constant name.
	 */
	ABOUT("ABOUT", R.string.profile_category_about, R.drawable.ic_qa_about),
	APPEARANCE("APPEARANCE", R.string.profile_category_appearance, R.drawable.ic_qa_appearance),
	FAVES("FAVES", R.string.profile_category_faves, R.drawable.ic_qa_faves),
	FUN("FUN", R.string.profile_category_fun, R.drawable.ic_qa_fun),
	INFLUENCES("INFLUENCES", R.string.profile_category_influences, R.drawable.ic_qa_influences),
	INTERESTING("INTERESTING", R.string.profile_category_interesting, R.drawable.ic_qa_interesting),
	HISTORY("HISTORY", R.string.profile_category_history, R.drawable.ic_qa_history),
	OPINION("OPINION", R.string.profile_category_opinion, R.drawable.ic_qa_opinion),
	CHARISMA("CHARISMA", R.string.profile_category_charisma, R.drawable.ic_qa_charisma),
	/**
	 * NONE reuses the appearance icon, so an unmatched category still resolves to a drawable.
	 */
	NONE("NONE", R.string.common_none, R.drawable.ic_qa_appearance)

	;

	companion object {
		fun fromNetworkString(networkString: String?): ProfileCategory {
			if (networkString == null) return NONE

			return values().firstOrNull { it.networkString == networkString} ?: NONE
		}
	}
}
