/*
 * Describes the tab that opens NewListHeartersFragment for one user, passing the id through its
 * arguments.
 */
package com.hello.hello.profile.friends_followers.hearters

import android.content.Context
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.helpers.tabs.TabItem
import com.hello.hello.service.UserDataManager

class HeartersTab(private val userId: String) : TabItem {
    override val arguments: Bundle
        get() = NewListHeartersFragment.createArguments(userId)

    override fun getTitle(context: Context): CharSequence {
        // The title is the own-profile string only when the id matches the signed-in user, and the
        // other-user string otherwise.
        return if (UserDataManager.getInstance().isCurrentUserId(userId))
            context.getString(R.string.common_hearters)
        else
            context.getString(R.string.common_other_hearters)
    }

    override val fragmentName: String
        get() = CLASS_NAME

    companion object {
        private val CLASS_NAME = NewListHeartersFragment::class.java.name
    }
}
