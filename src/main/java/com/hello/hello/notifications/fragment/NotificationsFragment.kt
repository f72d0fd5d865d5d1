package com.hello.hello.notifications.fragment

import android.os.Bundle
import android.view.View
import com.hello.hello.enums.NotificationGroup
import com.hello.hello.notifications.viewmodel.NotificationsViewModel

/**
 * One list of notifications: all groups together (the screen of users up to level 2), or the one
 * group of a tab of NotificationsTabsFragment.
 */
class NotificationsFragment : BaseNotificationsFragment() {

    /** The list loads as soon as it is shown; a tab of NotificationsTabsFragment loads again when it is selected. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAndFetch()
    }

    override fun createViewModel(): NotificationsViewModel {
        val groupName = arguments?.getString(GROUP_KEY)
        val group = NotificationGroup.values().firstOrNull { it.name == groupName } ?: NotificationGroup.COMBINED
        return NotificationsViewModel(group)
    }

    companion object FACTORY {
        const val GROUP_KEY = "notification_group"

        fun newInstance(): NotificationsFragment = NotificationsFragment()

        fun newInstanceWithNotificationId(notificationId: String): NotificationsFragment =
            NotificationsFragment().apply {
                arguments = Bundle().apply { putString("notification_id", notificationId) }
            }

        /** The arguments of the list of one group, with the card of notificationId shown when set. */
        fun argumentsFor(group: NotificationGroup, notificationId: String?): Bundle = Bundle().apply {
            putString(GROUP_KEY, group.name)
            if (notificationId != null) putString("notification_id", notificationId)
        }
    }
}
