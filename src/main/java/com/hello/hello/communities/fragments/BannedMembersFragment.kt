/*
 * Shows the banned members of one community and lets the viewer unban them. onCreate reads the
 * community id from the arguments and loads the matching RCommunity from the local realm.
 * onViewCreated adds a loading footer and a guideline header to the list, then starts a
 * BannedUsersListener with this fragment as its RequestCallback. onSuccess renders the community's
 * bannedMembers and removes the footer, and onFailure only removes the footer. Tapping a member's
 * button unbans that member through CommunitySync, and on success the list is rendered again from
 * the same community object.
 */
package com.hello.hello.communities.fragments

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.config.listeners.BannedUsersListener
import com.hello.hello.service.config.listeners.BaseRequest
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

/**
 * A fragment that displays the banned members of the community.
 *
 *
 * Use the [BannedMembersFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BannedMembersFragment : BaseFragment(), BaseRequest.RequestCallback {
    /**
     * Comes from the arguments under COMMUNITY_ID_KEY. When it is null, no community is looked up
     * and no listener is started, so the list stays empty behind its loading footer.
     */
    private var communityId: String? = null
    /**
     * Set in onCreate and read by onSuccess and the unban handler. If the key is not found in the
     * realm it stays null, and both of those skip rendering.
     */
    private var community: RCommunity? = null

    // Views
    private var menuHelper: ActionBarTitleView? = null
    /**
     * Added as the list footer in onViewCreated and removed by either request callback, so it
     * shows only while the first load is pending.
     */
    private var loadingIndicator: HLoadingIndicator? = null

    /**
     * Stays null until the first displayBannedMembers call creates it. Outside code may read it
     * but not replace it.
     */
    var adapter: UserListAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super so that onCreateOptionsMenu runs and installs the action bar title
        // view that onDestroy later relies on.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        arguments?.apply {
            communityId = getString(COMMUNITY_ID_KEY)
            communityId?.let { id ->
                val realm = RealmQueries.createForCurrentRealm()
                // Can return null when the community is not stored locally.
                community = realm.findObjectByKey(RCommunity::class.java, id)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?,
    ): View {
        return inflater.inflate(R.layout.new_banned_members_fragment, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Built in code, full width and wrap-content, so the list can hold it as a footer.
        loadingIndicator = HLoadingIndicator(context).also {
            it.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            );

            it.setSpinnerColor(ThemeColor.PRIMARY.getColor(context))
            it.setIconDrawableId(R.drawable.members_icon)

        }
        // holds loading indicator
        view.findViewById<HeaderRecyclerView>(R.id.user_list_view)
            .addFooter(loadingIndicator!!)

        // The guideline text goes above the member rows, and it stays there when the adapter's
        // items change.
        view.findViewById<HeaderRecyclerView>(R.id.user_list_view)
            .addHeader(createGuidelineView())

        // The listener is only created when an id was passed in the arguments.
        communityId?.let{communityId->
            BannedUsersListener(communityId, this).startListening()
        }
    }

    /**
     * Builds the centred, small, medium-weight guideline text with fixed margins. Tapping it opens
     * the settings screen on the terms and policies page.
     */
    private fun createGuidelineView(): HTextView {
        val guidelines = HTextView(context)
        guidelines.text = CommonHelpers.styleDelimitedText(
            resources.getString(R.string.blocked_users_community_guideline_description)
        )
        guidelines.gravity = Gravity.CENTER
        guidelines.setFontSize(FontSize.SMALL)
        guidelines.setFontType(CircularFont.MEDIUM)
        // Adds the dimension as extra space between lines, and the multiplier of 1 keeps the
        // font's own line height.
        guidelines.setLineSpacing(
            resources.getDimension(R.dimen.line_spacing_average),
            1f
        )
        guidelines.setTextColor(ThemeColor.VIEW_TEXT.getColor(context))
        guidelines.setOnClickAction {
            val settingsIntent = SettingsActivity.createIntent(
                requireContext(),
                SettingsPage.TERMS_AND_POLICIES
            )
            startActivity(settingsIntent)
        }

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin =
            resources.getDimensionPixelSize(R.dimen.spacing_massive)
        layoutParams.bottomMargin =
            resources.getDimensionPixelSize(R.dimen.spacing_massive)
        layoutParams.leftMargin =
            resources.getDimensionPixelSize(R.dimen.spacing_ultra_large)
        layoutParams.rightMargin =
            resources.getDimensionPixelSize(R.dimen.spacing_ultra_large)

        guidelines.layoutParams = layoutParams

        return guidelines
    }


    /**
     * Shared by every row. The cell shows a spinner while the unban call runs, and the call is
     * bound to lifecycleTracker. On error a toast appears and the cell gets its button back, and
     * on success the whole list is rebuilt.
     */
    private val bannedMemberActions: UserListAdapter.OnUserClickListener = object : UserListAdapter.OnUserClickListener {
        override fun onUserClick(userCell: NewUserCell, memberId: String) {
            userCell.showLoading()
            // remove the user from the banned list
            val task = CommunitySync.unbanMember(communityId, memberId).bindTo(lifecycleTracker)
            task.onSuccess {
                community?.let { c ->
                    userCell.showRightButton()
                    // Renders whatever the community's bannedMembers holds at the moment the call
                    // succeeds.
                    displayBannedMembers(c.bannedMembers)
                }
            }.onError { throwable ->
                Log.e(TAG, "Error unbanning member", throwable)
                CommonHelpers.showToastRes(hostActivity, R.string.toast_community_unban_member_error, Toast.LENGTH_SHORT)
                userCell.showRightButton()
            }
        }
    }

    /**
     * Copies the ids with toList, so the adapter keeps its own snapshot. The first call creates
     * the adapter and attaches the click listener. Later calls swap the items and refresh every
     * row. For example, 3 ids create an adapter of 3 rows, and after one unban a 2-id list
     * replaces them.
     */
    private fun displayBannedMembers(userList: ArrayList<String>) {
        val members = userList.toList()
        if (adapter == null) {
            adapter = UserListAdapter(members)
            requireView().findViewById<HeaderRecyclerView>(R.id.user_list_view).adapter = adapter

            adapter?.listener = bannedMemberActions
        }else {
            // The item swap is posted to the view's queue rather than done right away during the
            // current callback.
            requireView().findViewById<HeaderRecyclerView>(R.id.user_list_view).post{
                adapter?.items = members
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Puts the community name back in the shared action bar title when this screen is destroyed.
     */
    override fun onDestroy() {
        if (community != null && menuHelper != null) {
            menuHelper!!.setTitle(community!!.name)
        }
        super.onDestroy()
    }

    /**
     * Only the footer is removed on failure, so no error is shown and the list keeps whatever it
     * already held.
     */
    override fun onFailure(error: TaskException?) {
        if (loadingIndicator != null) {
            view?.findViewById<HeaderRecyclerView>(R.id.user_list_view)
                ?.removeFooter(loadingIndicator!!)
        }
    }

    /**
     * Does nothing when community is null. Otherwise it renders the list, shows the empty label
     * only when there are 0 banned members, and removes the loading footer.
     */
    override fun onSuccess() {
        community?.apply {
            displayBannedMembers(this.bannedMembers)
            val noBannedUsersLabel = requireView().findViewById<View>(R.id.bannedUsersEmptyText)
            noBannedUsersLabel.setVisibleAnimated(this.bannedMembers.size == 0, true)
            loadingIndicator?.let{
                view?.findViewById<HeaderRecyclerView>(R.id.user_list_view)
                    ?.removeFooter(it)
            }
        }
    }

    /**
     * Clears any menu items left by other screens and puts this screen's title in the action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        menuHelper = ActionBarTitleView.attachWithElevation(this)
        if (menuHelper != null) {
            menuHelper!!.setTitleRes(R.string.community_banned_members)
        }
    }

    companion object {
        private const val COMMUNITY_ID_KEY = "community_id_key"
        private val TAG: String? = BannedMembersFragment::class.java.canonicalName
        /**
         * Stores the id under the same key that onCreate reads back.
         */
        fun newInstance(communityId: String): BannedMembersFragment {
            val fragment = BannedMembersFragment()
            val args = Bundle()
            args.putString(COMMUNITY_ID_KEY, communityId)
            fragment.arguments = args
            return fragment
        }
    }
}
