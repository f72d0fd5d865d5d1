/*
 * Styles a three-tab bar (side menu, feed, communities) with icon-only custom tab views, fades
 * unselected icons and shows per-tab badge counts. Either setupTabs for a ViewPager2 or
 * setupWithViewPager for a ViewPager must run first: it builds the three ParentTabView cells and
 * registers a selection listener that calls refreshTabs. refreshTabs and updateBadges then read
 * each tab's selection state by fixed index 0, 1, 2 and update those cached views plus a shared
 * label found from the root view.
 */
package com.hello.hello.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ui.NoOpTabSelectedListener
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.notifications.views.ParentTabView
import com.hello.hello.service.UserDataManager

class ParentTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TabLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by the two setup methods; calling refreshTabs or updateBadges before setup throws
     * on these lateinit fields.
     */
    private lateinit var sideMenuMenuBarView: ParentTabView
    private lateinit var folioMenuBarView: ParentTabView
    private lateinit var communitiesMenuBarView: ParentTabView


    /**
     * Inflates the cell layout into the tab and returns its ParentTabView, or null when the tab
     * index does not exist or the layout lacks that view id.
     */
    private fun createTabView(index: Int, iconResId: Int): ParentTabView? {
        val tab = getTabAt(index) ?: return null
        tab.setCustomView(R.layout.parent_tab_view_cell)
        val tabView =
            tab.customView?.findViewById<ParentTabView>(R.id.swipe_nav_count_tab_view)

        tabView?.setIconResId(iconResId)

        return tabView
    }

    /**
     * The mediator attaches the passed tabLayout, but styling and the tab views below apply to
     * this layout, so this layout must hold tabs 0 to 2 or the non-null assertions throw.
     */
    fun setupTabs(viewPager: ViewPager2, tabLayout: TabLayout){
        // Tabs show icons only, so their titles stay empty
        TabLayoutMediator(tabLayout, viewPager) {
                tab, _ -> tab.text = ""
        }.attach()

        setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_BOTTOM)
        setSelectedTabIndicatorColor(ThemeColor.TITLE_TEXT.getColor(context))
        setSelectedTabIndicatorHeight(resources.getDimensionPixelSize(R.dimen.spacing_really_small))

        // Must follow attach(), because tabs are created from the adapter there and createTabView
        // needs them to exist.
        sideMenuMenuBarView = createTabView(0, R.drawable.side_menu_icon)!!
        folioMenuBarView = createTabView(1, R.drawable.folio_icon)!!
        communitiesMenuBarView = createTabView(2, R.drawable.new_vector_communities_icon)!!
        // Each call adds another listener, so running setup twice refreshes twice per selection.
        addOnTabSelectedListener(object : NoOpTabSelectedListener() {
            override fun onTabSelected(tab: Tab?) {
                refreshTabs()
            }
        })

        refreshTabs()
    }

    /**
     * Selected icons get alpha 255 and unselected ones 127, about half opacity; refresh is then
     * given the same selection state.
     */
    fun refreshTabs() {
        val isSideMenuSelected = getTabAt(0)?.isSelected ?: false
        sideMenuMenuBarView.setAlpha(if (isSideMenuSelected) 255 else 127)

        val isCommunityMenuSelected = getTabAt(2)?.isSelected ?: false
        communitiesMenuBarView.setAlpha(if (isCommunityMenuSelected) 255 else 127)

        val isFolioMenuSelected = getTabAt(1)?.isSelected ?: false
        folioMenuBarView.setAlpha(if (isFolioMenuSelected) 255 else 127)

        sideMenuMenuBarView.refresh(getTabAt(0)?.isSelected ?: false, false)
        communitiesMenuBarView.refresh(getTabAt(2)?.isSelected ?: false, false)
        folioMenuBarView.refresh(getTabAt(1)?.isSelected ?: false, false)

        val youFriendsLabel = rootView.findViewById<HTextView>(R.id.swipe_nav_menu_label)

        val padding = resources.getDimensionPixelSize(R.dimen._125sdp)

        // Users at level 2 or below see a label naming the selected tab; higher levels hide it. If
        // no tab is selected, the label keeps its previous text.
        if (UserDataManager.getInstance().getLevel() <= 2) {
            if (getTabAt(0)?.isSelected == true) {
                youFriendsLabel.setText(resources.getText(R.string.common_my_hello))
                youFriendsLabel.visibility = View.VISIBLE
                // The side-menu label is padded on the right and the communities label on the
                // left, while the feed label has none.
                youFriendsLabel.setPadding(0, 0, padding, 0)
            }

            if (getTabAt(1)?.isSelected == true) {
                youFriendsLabel.setText(resources.getText(R.string.common_my_feed))
                youFriendsLabel.visibility = View.VISIBLE
                youFriendsLabel.setPadding(0, 0, 0, 0)
            }

            if (getTabAt(2)?.isSelected == true) {
                youFriendsLabel.setText(resources.getText(R.string.common_communities))
                youFriendsLabel.visibility = View.VISIBLE
                youFriendsLabel.setPadding(padding, 0, 0, 0)

            }
        } else {
            youFriendsLabel.visibility = View.GONE
        }

        this.invalidate()
    }

    fun updateBadges(numConnections: Int) {
        val userManager = UserDataManager.getInstance()

        // Sums three sources, e.g. 2 pending requests + 3 connections + 1 unread connection gives
        // a badge of 6.
        val you = userManager.getNumPendingFriendRequests() + numConnections + userManager.getNumUnreadConnections()
        // The feed tab's badge count is fixed at 0.
        val myFeed = 0
        val community = userManager.getPendingIdCount()

        sideMenuMenuBarView.setCount(you, false, getTabAt(0)?.isSelected ?: false)
        folioMenuBarView.setCount(myFeed, false, getTabAt(1)?.isSelected ?: false)
        communitiesMenuBarView.setCount(
            community,
            false,
            getTabAt(2)?.isSelected ?: false
        )
    }

    /**
     * Same setup as setupTabs for the older ViewPager, except the indicator gravity is left
     * unchanged.
     */
    public override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        setBackgroundColor(ThemeColor.PRIMARY.getColor(context))
        setSelectedTabIndicatorColor(ThemeColor.TITLE_TEXT.getColor(context))
        setSelectedTabIndicatorHeight(resources.getDimensionPixelSize(R.dimen.spacing_really_small))

        sideMenuMenuBarView = createTabView(0, R.drawable.side_menu_icon)!!
        folioMenuBarView = createTabView(1, R.drawable.folio_icon)!!
        communitiesMenuBarView = createTabView(2, R.drawable.new_vector_communities_icon)!!
        addOnTabSelectedListener(object : NoOpTabSelectedListener() {
            override fun onTabSelected(tab: Tab?) {
                refreshTabs()
            }
        })

        refreshTabs()
    }
}
