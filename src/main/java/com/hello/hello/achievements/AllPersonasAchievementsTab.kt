package com.hello.hello.achievements

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.PersonaScope
import com.hello.hello.helpers.tabs.TabItem

/**
 *
 *         All achievements tab
 */
class AllPersonasAchievementsTab
/**
 * Constructor
 */
(
 /**
 * Class data fields
 */
        private val userId: String) : TabItem {
    companion object {

        /**
         * Name of the fragment shown by this tab
         */
        private val TAG = AchievementListFragment::class.java.name
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getTitle()
     */
    override fun getTitle(context: Context): CharSequence {
        return context.resources.getString(R.string.achievements_all_personas)
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getFragmentName()
     */
    override val fragmentName: String get() {
        // All three achievement tabs show the same fragment; only the title and the PersonaScope
        // in the arguments differ.
        return TAG
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getArguments()
     */
    override val arguments: Bundle get() {
        // PersonaScope.ALL is what separates this tab's arguments from the base and personas tabs.
        return AchievementListFragment.build(userId, PersonaScope.ALL)
    }
}
