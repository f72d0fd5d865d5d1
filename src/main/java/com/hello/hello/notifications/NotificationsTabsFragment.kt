/*
 * Shows one NotificationsFragment per entry of TABS in a ViewPager2 with a tab strip, driven
 * entirely by the fragment's arguments. The companion factories write a tab index and, optionally,
 * a notification id into those arguments. onViewCreated reads them back, builds one GroupTab per
 * group, hands the list to TabsHelper, and then jumps to the requested tab. Arguments must be set
 * through the factories before the view is created, or the screen falls back to its first page
 * with no notification passed on.
 */
package com.hello.hello.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.hello.application.R
import com.hello.hello.enums.NotificationGroup
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.tabs.TabItem
import com.hello.hello.helpers.tabs.TabsHelper
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.notifications.fragment.NotificationsFragment

/**
 * The notifications screen of users above level 2: one tab per notification group. The tab index
 * is the group's place in TABS (a deep link to a profile visit opens tab 0, the user group);
 * -1 opens the first tab.
 */
class NotificationsTabsFragment : BaseFragment() {

    /**
     * Adapts one group to TabItem; the child's arguments are built once, when the tab list is
     * made, so the notification id is fixed into that page's Bundle.
     */
    private class GroupTab(val group: NotificationGroup, notificationId: String?, private val titleResId: Int) : TabItem {
        override val fragmentName: String = NotificationsFragment::class.java.name
        override val arguments: Bundle? = NotificationsFragment.argumentsFor(group, notificationId)
        override fun getTitle(context: Context): CharSequence = context.getString(titleResId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.notifications_tabs_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing Bundle and a missing key both give -1, which matches no index, so no tab
        // receives the notification id.
        val tab = arguments?.getInt(TAB_KEY, -1) ?: -1
        val notificationId = arguments?.getString("notification_id")
        // Only the opened tab shows the card of the notification passed in.
        val tabs = TABS.mapIndexed { index, (group, titleResId) ->
            GroupTab(group, if (index == tab) notificationId else null, titleResId)
        }
        val viewPager = view.findViewById<ViewPager2>(R.id.notificationsViewPager)
        TabsHelper.setup(requireContext(), tabs, childFragmentManager, lifecycle,
                view.findViewById<HTabLayout>(R.id.notificationsTabLayout), viewPager)
        // With four groups the limit is 3, so the pager may keep every other page created beside
        // the visible one.
        viewPager.offscreenPageLimit = TABS.size - 1
        // An index outside 0..3, such as -1 or 7, leaves the pager on page 0; a valid jump is made
        // without animation.
        if (tab in TABS.indices) {
            viewPager.setCurrentItem(tab, false)
        }
    }

    companion object factory {
        private const val TAB_KEY = "current_tab"

        private val TABS = listOf(
                NotificationGroup.USER to R.string.notifications_tab_people,
                NotificationGroup.JOT to R.string.notifications_tab_jots,
                NotificationGroup.COMMUNITY to R.string.notifications_tab_communities,
                NotificationGroup.SYSTEM to R.string.notifications_tab_system)

        fun newInstanceForTab(tab: Int): NotificationsTabsFragment = NotificationsTabsFragment().apply {
            arguments = Bundle().apply { putInt(TAB_KEY, tab) }
        }

        /**
         * For example, tab 2 with id "x" passes "x" only to the community tab's list; the other
         * three tabs get no id.
         */
        fun newInstanceForNotification(tab: Int, notificationId: String): NotificationsTabsFragment =
            NotificationsTabsFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_KEY, tab)
                    putString("notification_id", notificationId)
                }
            }
    }
}
