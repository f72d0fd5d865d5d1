package com.hello.hello.chat

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.hello.hello.helpers.views.TextBadgeView
import com.hello.hello.helpers.views.HTabLayout

/**
 * Tab layout whose first three tabs carry TextBadgeView badges for unread conversations, chats and
 * requests, in that order.
 */
class ChatTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HTabLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = ChatTabLayout::class.java.simpleName
    }

    private var unreadTabBadge: TextBadgeView? = null
    private var chatTabBadge: TextBadgeView? = null
    private var requestTabBadge: TextBadgeView? = null

    fun setupTabsWithPager(
        pager: ViewPager2,
        navigator: FragmentManager?
    ): TabLayout.OnTabSelectedListener {
        // The three tabs must already exist with TextBadgeView custom views; a missing tab or
        // another view type makes the cast throw.
        unreadTabBadge = getTabAt(0)?.customView as TextBadgeView
        chatTabBadge = getTabAt(1)?.customView as TextBadgeView
        requestTabBadge = getTabAt(2)?.customView as TextBadgeView
        return attachPager(pager, this, navigator)
    }

    fun setBadgeCounts(unreadConversations: Int, chats: Int, requests: Int) {
        val u = unreadTabBadge
        val c = chatTabBadge
        val r = requestTabBadge

        // Counts are dropped silently until setupTabsWithPager has captured all three badges.
        if (u != null && c != null && r != null) {
            u.count = unreadConversations.toLong()
            c.count = chats.toLong()
            r.count = requests.toLong()
        }
    }
}
