/*
 * Describes the friends tab for a tab host: the FriendsFragment class name to create, a localized
 * title and arguments built from the given user id.
 */
package com.hello.hello.profile.friends_followers.list

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.helpers.tabs.TabItem

class FriendsPage(private val userId: String) : TabItem {

    override val fragmentName: String
        get() = className

    override fun getTitle(context: Context): CharSequence {
        return context.getString(R.string.common_friends)
    }

    override val arguments: Bundle
        get() = FriendsFragment.createArguments(userId)

    companion object {
        private val className = FriendsFragment::class.java.getName()
    }
}
