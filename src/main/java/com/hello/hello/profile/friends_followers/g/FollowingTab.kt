/*
 * Describes the Following tab, which takes its title from a string resource and opens
 * NewListFollowingFragment by class name with the user id as its arguments.
 */
package com.hello.hello.profile.friends_followers.g

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.helpers.tabs.TabItem

class FollowingTab(private val userId:String) : TabItem {
    companion object {
        private val TAG = NewListFollowingFragment::class.java.name
    }

    override val arguments: Bundle get() = NewListFollowingFragment.createArguments(userId)

    override fun getTitle(context: Context): CharSequence = context.getString(R.string.common_following)

    override val fragmentName: String get() = TAG
}
