/*
 * Hosts five user-list tabs (friends, followers, hearters, following, hearted) for one user in a
 * ViewPager2 with a tab layout, and titles the action bar after that user. The user id and
 * optional starting tab arrive as arguments, written by newInstance and read in onCreate and
 * getInitialTab. onViewCreated builds the tabs, picks the initial page and attaches a
 * tab-selection listener, which is kept in a field so onDestroy can remove it. The title is
 * rebuilt whenever the options menu is created.
 */
package com.hello.hello.profile.friends_followers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.tabs.TabItem
import com.hello.hello.helpers.tabs.TabsHelper
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HTabLayout
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.friends_followers.followers.FollowersPage
import com.hello.hello.profile.friends_followers.g.FollowingTab
import com.hello.hello.profile.friends_followers.hearted.HeartedTab
import com.hello.hello.profile.friends_followers.hearters.HeartersTab
import com.hello.hello.profile.friends_followers.list.FriendsPage
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import app.ids.ViewIds

class FriendsFollowersFragment : BaseFragment() {

  private var tabMediator : TabLayout.OnTabSelectedListener? = null
  /**
   * Stays an empty string when no user id argument is given.
   */
  private var userId : String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    setHasOptionsMenu(true)
    super.onCreate(savedInstanceState)

    userId = arguments?.getString("user_id", "") ?: ""
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.new_friends_followers_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupTabs()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    menu.clear()
    updateTitle()
  }

  override fun onDestroy() {
    tabMediator?.let { view?.findViewById<HTabLayout>(ViewIds.friendsFollowersTabLayout)?.removeOnTabSelectedListener(it) }
    super.onDestroy()
  }

  private fun getInitialTab() : Int {
    // A missing tab argument reads as -1, which also covers out-of-range tabs because newInstance
    // stores only 0 to 4; -1 falls back to a computed choice.
    var tab = arguments?.getInt("current_tab", -1) ?: -1
    if(tab == -1) {
      // When the list is your own and no users are stored in the current realm, start on index 1
      // (followers); otherwise index 0, so another user's profile opens on friends.
      tab = if(UserDataManager.getInstance().isCurrentUserId(userId) &&
          RealmQueries.createForCurrentRealm()
              .findAllUsers().size < 1) 1 else 0
    }
    return tab
  }

  private fun updateTitle() {
    val titleView = ActionBarTitleView.attachWithElevation(this, false)
    val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
    // The personalised, gendered title is used only for a stored user who is not the current user,
    // and any gender other than MALE takes the female string; a missing user or yourself gets the
    // generic title.
    val title = if (user != null && !UserDataManager.getInstance().isCurrentUser(user)) {
      ResourceHelper.create().getFormattedString(
          if (user.gender === Gender.MALE) R.string.ownership_network_male
          else R.string.ownership_network_female,
          user.firstName)
    } else {
      getString(R.string.friends_and_network)
    }
    titleView?.setTitle(title)
  }

  private fun setupTabs() {
    // The order of this list defines the tab indices used by current_tab and getInitialTab.
    val tabs = listOf<TabItem>(FriendsPage(userId),
        FollowersPage(userId),
        HeartersTab(userId),
        FollowingTab(userId),
        HeartedTab(userId))
    val context = requireContext()
    TabsHelper.setup(context, tabs, childFragmentManager, lifecycle,
        requireView().findViewById<HTabLayout>(ViewIds.friendsFollowersTabLayout),
        requireView().findViewById<ViewPager2>(ViewIds.friendsFollowersViewPager))
    // With five pages, a limit of 4 keeps every page alive on both sides of whichever one is
    // selected.
    requireView().findViewById<ViewPager2>(ViewIds.friendsFollowersViewPager)!!.offscreenPageLimit = 4
    requireView().findViewById<ViewPager2>(ViewIds.friendsFollowersViewPager)!!.currentItem = getInitialTab()
    val tabMediator = requireView().findViewById<HTabLayout>(ViewIds.friendsFollowersTabLayout).
    attachPagerWithListener(requireView().findViewById(ViewIds.friendsFollowersViewPager),
        requireView().findViewById(ViewIds.friendsFollowersTabLayout), childFragmentManager, activity)

    requireView().findViewById<HTabLayout>(ViewIds.friendsFollowersTabLayout)!!.addOnTabSelectedListener(tabMediator)
    this.tabMediator = tabMediator
  }

  /**
   * The factory used to build instances of [FriendsFollowersFragment].
   */
  companion object Factory {

    private val TAG = FriendsFollowersFragment::class.java.getSimpleName()

    fun newInstance(tab: Int, userId: String): FriendsFollowersFragment {
      val fragment: FriendsFollowersFragment = FriendsFollowersFragment()

      val bundle = Bundle()
      // Only indices of the five tabs are stored; anything else is left out so getInitialTab
      // computes a default.
      if (tab >= 0 && tab < 5) {
        bundle.putInt("current_tab", tab)
      }
      bundle.putString("user_id", userId)

      fragment.arguments = bundle
      return fragment
    }
  }
}
