/*
 * Describes the hearted tab for a profile: it names HeartedFragment as its content, passes the
 * user id to it as arguments, and chooses a title depending on whether the id is the current
 * user's.
 */
package com.hello.hello.profile.friends_followers.hearted

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.helpers.tabs.TabItem
import com.hello.hello.service.UserDataManager

class HeartedTab(private val userId: String) : TabItem {
    override val fragmentName: String = fragmentClassName

    override fun getTitle(context: Context): CharSequence =
        context.getString(when {
            UserDataManager.getInstance().isCurrentUserId(userId) -> R.string.common_hearted

            else -> R.string.common_other_hearted
        })

    /**
     * A new Bundle is built on each access.
     */
    override val arguments: Bundle get() = HeartedFragment.createArguments(userId)

    companion object {
        private val fragmentClassName = HeartedFragment::class.java.name
    }
}
