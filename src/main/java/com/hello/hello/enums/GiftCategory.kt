package com.hello.hello.enums

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries

/**
 * Enum of all the available gift categories to organize gifts into.
 */
enum class GiftCategory(val categoryId: Int, private val displayString: Int) {
    UNKNOWN(-1, R.string.gift_category_all),
    ANIMALS(1, R.string.gift_category_animals),
    FASHION(2, R.string.gift_category_fashion),
    FOOD(3, R.string.gift_category_food),
    FUN(4, R.string.gift_category_fun),
    MATURE(5, R.string.gift_category_mature),
    PLANTS(6, R.string.gift_category_plants),
    SENTIMENTS(7, R.string.gift_category_sentiments),
    SPORTS(8, R.string.gift_category_sports),
    TOYS(9, R.string.gift_category_toys),
    OLYMPICS(11, R.string.gift_category_olympics),
    HOLIDAY(12, R.string.gift_category_holiday);


    fun getDisplayText(): String {
        return ResourceHelper.withAppContext().getString(displayString)
    }

    companion object {


        /**
         * @return an Array<GiftCategory> of non-empty categories that should be displayed in the UI
         */
        fun getAvailableCategories(): Array<GiftCategory> {
            // Categories are gathered by display text so that the sort is alphabetical in the
            // current language. They are mapped back to enum values at the end.
            val nonEmptyCategories = ArrayList<String>() // Will contain displayTexts

            // First add all the gift categories that aren't empty
            for (category in GiftCategory.values()) {
                // UNKNOWN is never listed. MATURE is handled separately below, so it is skipped
                // here.
                val ignoredCategory = category === GiftCategory.UNKNOWN || category === GiftCategory.MATURE
                if (!ignoredCategory) {
                    val gifts = RealmQueries.withMainRealm().findGifts(category)
                    if (!gifts.isEmpty()) {
                        nonEmptyCategories.add(category.getDisplayText())
                    }
                }
            }

            // Sort alphabetically
            nonEmptyCategories.sort()

            // Finally if the user has opted in for mature content, then add it after sorting so it stays last
            if (UserDataManager.getInstance().isAllowMatureContent) {
                val matureCategory = GiftCategory.MATURE
                // MATURE is also left out when it has no gifts, like every other category.
                val matureGifts = RealmQueries.withMainRealm().findGifts(matureCategory)
                if (!matureGifts.isEmpty()) {
                    nonEmptyCategories.add(matureCategory.getDisplayText())
                }
            }

            // This is a reverse lookup by display text. If two categories had the same translated
            // text, both slots would resolve to the first enum with that text.
            val availableCategories = ArrayList<GiftCategory>()
            for (displayText in nonEmptyCategories) {
                for (category in GiftCategory.values()) {
                    if (displayText == category.getDisplayText()) {
                        availableCategories.add(category)
                        break
                    }
                }
            }

            // The result is empty when no category has gifts.
            return availableCategories.toTypedArray()
        }
    }

}
