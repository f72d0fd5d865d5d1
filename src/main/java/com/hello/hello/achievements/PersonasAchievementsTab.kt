/*
 * Defines the persona-achievements tab for a given user: it opens AchievementListFragment with
 * arguments scoped to MY_PERSONA. Its title depends on whether userId belongs to the signed-in
 * user.
 */
package com.hello.hello.achievements

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.enums.PersonaScope
import com.hello.hello.helpers.tabs.TabItem
import com.hello.hello.service.UserDataManager

/**
 *
 *         My personas achievements tab
 */
class PersonasAchievementsTab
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
        // The viewer's own profile gets the "my personas" title, and any other user gets the
        // general personas title.
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            return context.resources.getString(R.string.achievements_my_personas)
        }
        return context.resources.getString(R.string.achievements_personas)
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getFragmentName()
     */
    override val fragmentName: String get() {
        return TAG
    }

    /*
     * @see com.hello.hello.helpers.tabs.TabItem#getArguments()
     */
    override val arguments: Bundle get() {
        // The arguments are built on each access, so every read returns a new Bundle.
        return AchievementListFragment.build(userId, PersonaScope.MY_PERSONA)
    }
}
