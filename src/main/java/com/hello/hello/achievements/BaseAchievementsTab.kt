package com.hello.hello.achievements

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.PersonaScope
import com.hello.hello.helpers.tabs.TabItem

/**
 *
 *         Base achievements tab
 */
class BaseAchievementsTab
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
        return context.resources.getString(R.string.achievements_base)
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getFragmentName()
     */
    override val fragmentName: String get() {
        // Same fragment as the other achievement tabs; only the title and PersonaScope differ.
        return TAG
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getArguments()
     */
    override val arguments: Bundle get() {
        // PersonaScope.BASE is what separates this tab's arguments from its siblings.
        return AchievementListFragment.build(userId, PersonaScope.BASE)
    }
}
