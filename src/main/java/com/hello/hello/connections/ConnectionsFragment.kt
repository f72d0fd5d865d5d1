package com.hello.hello.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.hello.application.R
import com.hello.hello.chat.ChatTabLayout
import com.hello.hello.connections.start_chat.StartChatActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.models.realm.RConversation
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults

/**
 * The message inbox: three tabs of conversations - with friends, the chats the user started or
 * answered, and the requests other users sent - each tab with a badge of its unread conversations.
 * The lists are the child fragments; they report their refreshes here, and the badges follow.
 * Its button opens StartChatActivity to start a chat with a friend.
 */
class ConnectionsFragment : BaseFragment() {

    companion object {
        const val TAB_FRIENDS = 0
        const val TAB_CHATS = 1
        const val TAB_REQUESTS = 2

        private const val INITIAL_TAB_KEY = "initial_tab"

        fun newInstance(initialTab: Int = TAB_FRIENDS): ConnectionsFragment {
            val fragment = ConnectionsFragment()
            fragment.arguments = Bundle().apply { putInt(INITIAL_TAB_KEY, initialTab) }
            return fragment
        }
    }

    private val tabTitles = intArrayOf(R.string.connections_tab_friends, R.string.connections_tab_chats, R.string.connections_tab_requests)

    private var tabLayout: ChatTabLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.connections_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pager = view.findViewById<ViewPager2>(R.id.connectionsPager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabTitles.size

            override fun createFragment(position: Int): Fragment = when (position) {
                TAB_FRIENDS -> ConnectionListFragment.newInstance()
                TAB_CHATS -> ConversationsFragment.create()
                else -> ConnectionsSubFragment.newInstance()
            }
        }
        // All three lists stay created, so each keeps its loader and its refresh state.
        pager.offscreenPageLimit = tabTitles.size - 1

        val tabs = view.findViewById<ChatTabLayout>(R.id.connectionsTabLayout)
        tabLayout = tabs
        TabLayoutMediator(tabs, pager) { tab, position ->
            tab.customView = tabs.createTabView(getString(tabTitles[position]), -1)
        }.attach()
        tabs.setupTabsWithPager(pager, childFragmentManager)

        if (savedInstanceState == null) {
            pager.setCurrentItem(arguments?.getInt(INITIAL_TAB_KEY, TAB_FRIENDS) ?: TAB_FRIENDS, false)
        }
        // A new chat starts from the friends list.
        view.findViewById<View>(R.id.connectionsStartChatButton).setOnClickListener {
            startActivity(StartChatActivity.createIntent(requireActivity()))
        }
        updateBadges()
    }

    override fun onResume() {
        super.onResume()
        updateBadges()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabLayout = null
    }

    /** The friends list finished a pull-to-refresh. */
    fun onConnectionsRefreshed() = updateBadges()

    /** The requests list finished a pull-to-refresh. */
    fun onChildRefreshed() = updateBadges()

    /** The chats list finished a pull-to-refresh. */
    fun onRefreshFinished() = updateBadges()

    private fun updateBadges() {
        val queries = RealmQueries.createForCurrentRealm()
        tabLayout?.setBadgeCounts(
            countUnread(queries.findFriendConversations()),
            countUnread(queries.findCurrentUserConversations()),
            countUnread(queries.findFriendConversationsWithCurrent()))
    }

    private fun countUnread(conversations: RealmResults<RConversation>): Int =
        conversations.count { it.isHasUnreadMessages }
}
