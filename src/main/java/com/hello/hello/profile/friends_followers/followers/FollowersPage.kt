package com.hello.hello.profile.friends_followers.followers

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.helpers.tabs.TabItem

/**
 * [TabItem] representing the followers list.
 */
class FollowersPage(private val userId: String) : TabItem {

    /**
     * The tab shows FollowersListFragment. arguments passes it this userId through
     * createArguments.
     */
    override val fragmentName: String get() = FollowersListFragment::class.java.name

    override val arguments: Bundle
        get() = FollowersListFragment.createArguments(userId)

    override fun getTitle(context: Context): CharSequence {
        return context.getString(R.string.common_followers)
    }
}
