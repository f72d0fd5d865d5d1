/*
 * Hosts the notifications screen and picks its top-level fragment from the user's level and from
 * two extras, "currentTab" and "notification_id", which createTabIntent writes and
 * createTopLevelFragment reads. Users above level 2 get a tabbed fragment, and all others get a
 * single notification list. Activity results are passed on to every attached fragment before the
 * base class sees them.
 */
package com.hello.hello.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.communities.choose_community.CommunityInviteDialog
import com.hello.hello.communities.choose_community.EntryPoint
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.notifications.fragment.NotificationsFragment
import com.hello.hello.service.UserDataManager

/**
 * Hosts the notifications screen; the fragment shown depends on the user's level.
 */
class NotificationsActivity: BaseActivity() {

    companion object {
        @Suppress("unused")
        private val TAG = NotificationsActivity::class.java.simpleName

        fun createIntent(context: Context): Intent = Intent(context, NotificationsActivity::class.java)

        /**
         * Leaving notificationId null is what makes createTopLevelFragment open a plain tab rather
         * than a specific notification.
         */
        fun createTabIntent(context: Context, currentTab: Int, notificationId: String?): Intent {
            return Intent(context, NotificationsActivity::class.java).apply {
                putExtra("currentTab", currentTab)
                putExtra("notification_id", notificationId)
            }
        }
    }

    /**
     * The listener is set before show, so join callbacks reach the caller. The entry point marks
     * the dialog as opened from this screen.
     */
    fun showInviteToCommunityDialog(inviteTargetId: String?, communityId: String?, inviteToCommunityListener: CommunityInviteDialog.JoinListener) {
        CommunityInviteDialog.Companion.newInstance(inviteTargetId, communityId, EntryPoint.NOTIFICATIONS_ACTIVITY)
            .let {
                it.joinListener = inviteToCommunityListener
                it.show(supportFragmentManager, CommunityInviteDialog.TAG)
            }
    }

    /**
     * Example: a level 3 user whose intent has no extras gets newInstanceForTab(-1). A level 2
     * user whose intent has a notification_id gets the list fragment focused on that id.
     */
    override fun createTopLevelFragment(): BaseFragment = if (UserDataManager.getInstance().level >2) {
        var tab = -1

        // Without the extra, tab stays -1, and that value is passed through unchanged to the tab
        // fragment factory.
        if (intent.hasExtra("currentTab")) {
            tab = intent.extras!!["currentTab"] as Int
        }

        // When this string is non-null the extras bundle exists, so the !! below cannot fail for
        // that reason.
        if (intent.getStringExtra("notification_id") != null) {
            NotificationsTabsFragment.factory.newInstanceForNotification(tab, intent.extras!!["notification_id"] as String)
        } else {
            NotificationsTabsFragment.factory.newInstanceForTab(tab)
        }
    } else {
        if (intent.getStringExtra("notification_id") != null) {
            NotificationsFragment.FACTORY.newInstanceWithNotificationId(intent.extras!!["notification_id"] as String)
        } else {
            NotificationsFragment.FACTORY.newInstance()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.useDefaultActivityFragment()
    }

    /**
     * Results are forwarded to every fragment the manager currently holds before super runs, so
     * nested screens also receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
