/*
 * Shows the current user's friends so that each one can be invited to a single community, with a
 * search bar that filters the list. onViewCreated reads the community and the current user from
 * Realm and asks CommunitySync for ids that were already invited. It then builds the FriendsList
 * pager and InviteFriendsAdapter, and the two id sets. Each row's view type and invite button
 * depend on those sets. A successful invite adds the id to newlyInvitedIds and refreshes the list,
 * so the row switches to its invited state. Listeners are attached in onResume and detached in
 * onPause.
 */
package com.hello.hello.communities.fragments

import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.RelationshipStatus
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.FriendsList
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import java.util.HashSet
import android.widget.LinearLayout
import android.widget.Toast
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.SearchBarView

/**
 * Registered as the FriendsList page-change listener so each loaded page refreshes the adapter,
 * and as its load-start listener so the loading indicator is hidden.
 */
class CommunityInviteFriendsFragment(
) : BaseFragment(), RealmBasePagedLoader.PageChangeListener, FriendsList.OnLoadStartListener {

    // FIELDS
    private var newlyInvitedIds: MutableSet<String>? = null
    /**
     * Ids returned by CommunitySync.listFriends, shown as type 1 rows. Both id sets are created in
     * setupInviteFriends, and the adapter reads them with !!, so that setup must finish before any
     * row is bound.
     */
    private var invitedIds: MutableSet<String>? = null
    /**
     * One instance is kept so that onPause removes the same listener that onResume added.
     */
    private val scrollListener = InviteFriendsScrollListener()
    private var toolbar: ActionBarTitleView? = null
    private var communityId: String? = null
    private var currentUser: RUser? = null
    private var community: RCommunity? = null
    private var friendsList: FriendsList? = null
    /**
     * Assigned in setupAdapter; onPageChanged and the posted refreshes assume it is already set.
     */
    private lateinit var adapter: PagingAdapter<RUser>
    private var fromFolio = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragment takes part in options-menu creation only so that onCreateOptionsMenu can
        // clear the menu.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        // Load the arguments
        val args = arguments
        // Without arguments, communityId stays null and fromFolio stays false.
        if (args != null) {
            communityId = args.getString("community_id")
            fromFolio = args.getBoolean("from_folio", false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Don't show menu items in this fragment
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.new_community_invite_friends_fragment, container, false)

        return view
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?
    ) {
        // Get from the db
        community = RealmQueries.createForCurrentRealm().findObjectByKey(
                RCommunity::class.java, communityId)
        // Read by setupInviteFriends to choose between the list and the empty state.
        currentUser = RealmQueries.createForCurrentRealm().findObjectByKey(
                RUser::class.java, UserDataManager.getInstance().userId)

        // Initialize the toolbar
        toolbar = ActionBarTitleView.attachWithElevation(this)
        if (toolbar != null) {
            toolbar!!.setTitleRes(R.string.community_invite_friends_to_colon)
            toolbar!!.setOnTouchListener(ScrollResetTouchListener(requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler)))
        }

        // With a community named "Chess", the title becomes the resource string, a space, then
        // "Chess". The invited-id request runs asynchronously and is handled in handleInvitedIds.
        if (community != null) {
            val titleText = resources.getString(R.string.community_invite_friends_to_colon) + " " + community!!.name

            toolbar?.setTitle(titleText)

            CommunitySync.listFriends(community!!.communityId)
                .onSuccess { r: ListResult<*> -> handleInvitedIds(r) }
        }

        // set up search bar
        requireView().findViewById<SearchBarView>(R.id.inviteFriendsSearchBar).applyStyle(true, true)
        // Every text change hands the whole current text to friendsList as its query.
        requireView().findViewById<SearchBarView>(R.id.inviteFriendsSearchBar).addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (friendsList != null) {
                    friendsList!!.setQuery(s.toString())
                }
            }
        })

        // setupAdapter creates friendsList first; setupInviteFriends then keeps that same instance
        // and creates the id sets.
        setupAdapter()
        setupInviteFriends()
    }

    private fun handleInvitedIds(r: ListResult<*>) {
        // Each returned id is added to invitedIds, whose ?. call adds nothing while the set is
        // still null. The refresh is posted to the view so rows are rebuilt as type 1, and it is
        // skipped if the view is gone.
        val rd = r.responseData as Array<String>?
        if (rd != null) {
            for (userId in rd) {
                invitedIds?.add(userId)
            }
            view?.post { adapter.notifyDataSetChanged() }
        }
    }

    override fun onResume() {
        super.onResume()

        // Log screen load.
        communityId?.let {
            AppEvents.CommunityEvents.logCommunityInviteNewMembersScreen(it)
        }

        if (community != null) {
            // The title is set again on every resume.
            toolbar?.setTitle("${ resources.getString(R.string.community_invite_friends_to_colon) } ${ community!!.name }")
        }


        // These registrations pair with the removals in onPause, so page changes and drags act
        // only while the fragment is resumed.
        friendsList?.setChangeListener(this)
        requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler).addOnScrollListener(scrollListener)
    }

    override fun onPause() {
        super.onPause()

        friendsList?.clearChangeListener()
        requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler).removeOnScrollListener(scrollListener)
    }

    override fun onDestroy() {
        // Attaches the toolbar again with false passed. It applies large padding when the fragment
        // was opened with fromFolio, and resets the title to the community name alone.
        toolbar = ActionBarTitleView.attachWithElevation(this, false)
        if (toolbar != null) {

            if (fromFolio) {
                toolbar!!.setLargePadding()
            }

            if (community != null) {
                toolbar!!.setTitle(community!!.name)
            }
        }

        super.onDestroy()
    }

    override fun onPageChanged(loader: BasePagedLoader<*>?) {
        adapter.notifyDataSetChanged()
    }

    /**
     * Resets the pager's load state and hides the loading indicator; a missing view is skipped
     * through the ?. calls.
     */
    override fun onLoadStart() {
        Log.e(TAG, "in newTagFriendsFragment loadstart success")
        friendsList?.resetLoadState()
        view?.findViewById<HLoadingIndicator>(R.id.communityInviteFriendsLoading)?.visibility = View.GONE
    }

    private fun setupInviteFriends() {
        // Hide invite friend cell if we don't have any friends
        if (currentUser != null) {
            // With zero friends, the search bar and list are hidden and the empty wrapper is
            // shown. If currentUser is null, the layout's own visibility is kept.
            if (currentUser!!.numFriends == 0) {
                requireView().findViewById<SearchBarView>(R.id.inviteFriendsSearchBar).visibility = View.GONE
                requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.communityInviteFriendsEmptyWrapper).visibility = View.VISIBLE
            } else {
                requireView().findViewById<SearchBarView>(R.id.inviteFriendsSearchBar).visibility = View.VISIBLE
                requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.communityInviteFriendsEmptyWrapper).visibility = View.GONE
            }
        }

        newlyInvitedIds = HashSet()
        invitedIds = HashSet()
        // Reuses the list built in setupAdapter so the adapter and the search query act on one
        // pager.
        friendsList = friendsList ?: FriendsList(this)

        // Opens FriendsActivity on the tab with index 2.
        ViewClickUtils.setOnClickAction(requireView().findViewById(R.id.inviteFriendsButton)) {
            val intent = FriendsActivity.createIntentForTab(activity, 2)
            startActivity(intent)
        }
    }

    /**
     * Sets up the adapter used by the invite friends recycler, creating a new [friendsList][.friendsList].
     */
    private fun setupAdapter() {
        // Always replaces any existing pager before the adapter is built on it.
        friendsList = FriendsList(this)
        adapter = InviteFriendsAdapter(friendsList!!)

        requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler).adapter = adapter
    }

    /**
     * RECYCLER VIEW SCROLL LISTENER
     * Clears the search bar focus once the user starts dragging the recycler view.
     */
    private inner class InviteFriendsScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val searchView = requireView().findViewById<SearchBarView>(R.id.inviteFriendsSearchBar)
            if (searchView == null) return
            // Only the start of a drag clears the search focus and calls finishHost; settling and
            // idle states do nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                searchView.editText.clearFocus()
                finishHost()
            }
        }
    }

    /**
     * Adapter for the recycler that controls displaying all of the friend data to the user
     */
    inner class InviteFriendsAdapter internal constructor(paginator: FriendsList) : PagingAdapter<RUser>(paginator) {


        /**
         * invitedIds is checked first, so an id in both sets gives 1. An id in neither gives 0,
         * and so does a position whose user or id is missing.
         */
        override fun getItemViewType(position: Int): Int {
            val userId = friendsList?.getItem(position)?.userId
            return if (invitedIds!!.contains(userId)) {
                1 // User has already been invited at some point in time
            } else if (newlyInvitedIds!!.contains(userId)) {
                2 // User has been invited while the user was on this screen
            } else {
                0 // User has not been invited yet (in this session)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v: RecyclerView.ViewHolder
            val cell: NewUserCell

            // Type 0 maps to an invite cell, 1 to a member cell, and 2 to an invited cell.
            when (viewType) {
                0 -> {
                    cell = NewUserCell(parent.context).setCellType(RelationshipStatus.COMMUNITY_INVITE)
                    v = InviteViewHolder(cell)
                }
                1 -> {
                    cell = NewUserCell(parent.context).setCellType(RelationshipStatus.COMMUNITY_MEMBER)
                    v = FriendMemberViewHolder(cell)
                }
                2 -> {
                    cell = NewUserCell(parent.context).setCellType(RelationshipStatus.COMMUNITY_INVITED)
                    v = InvitedViewHolder(cell)
                }
                else -> {
                    cell = NewUserCell(parent.context).setCellType(RelationshipStatus.COMMUNITY_INVITE)
                    v = NewUserViewHolder(cell)
                }
            }

            return v
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val cell = holder.itemView as NewUserCell

            // Check to make sure we have a user
            val list = friendsList
            // With no pager, no user at this position, or a user without an id, the cell is not
            // rebound.
            val user = list?.getItem(position) ?: return

            val userId = user.userId

            if (userId == null) return

            // Configure the cell for binding
            cell.bindUser(user, community?.personas
                                    ?: ArrayList(), false)

            // Configure the invite button
            if (invitedIds!!.contains(userId)) {
                // The user has been invited sometime in the past
                cell.setRightButtonClickListener(null)
            } else if (newlyInvitedIds!!.contains(userId)) {
                // The user has been invited during this use session
                cell.setRightButtonClickListener(null)
            } else {
                // The user hasn't been invited
                cell.setRightButtonClickListener { onInviteClicked(this@CommunityInviteFriendsFragment, cell, userId, it) }
            }
        }

        override fun getItemCount(): Int {
            // Reports zero rows while there is no pager.
            return friendsList?.itemCount ?: 0
        }

        /**
         * User cell has been clicked to invite them to the community
         */
        private fun onInviteClicked(fragment: CommunityInviteFriendsFragment,
                                    userCell: NewUserCell,
                                    currentFriendId: String,
                                    view: View?
        ) {
            val searchView = fragment.requireView().findViewById<SearchBarView>(R.id.inviteFriendsSearchBar)
            searchView?.editText?.clearFocus()

            fragment.finishHost()

            // The cell shows loading until the request either succeeds or fails.
            userCell.showLoading()

            // Send invite
            CommunitySync.inviteFriends(fragment.communityId, arrayOf(currentFriendId))
                    .bindTo(fragment.lifecycleTracker)
                    .listen({
                        // Recording the id before the posted refresh makes the row rebind as type
                        // 2 with no click listener.
                        fragment.newlyInvitedIds!!.add(currentFriendId)
                        fragment.requireView().findViewById<HeaderRecyclerView>(R.id.inviteFriendsRecycler).post { fragment.adapter.notifyDataSetChanged() }
                        userCell.showRightButton()
                    }, { e: TaskException? ->
                        Log.e(TAG, "Error inviting friend", e)
                        CommonHelpers.showToastRes(fragment.activity, R.string.toast_friend_invite_error, Toast.LENGTH_SHORT)
                        userCell.showRightButton()
                    })
        }
    }

    internal class InviteViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)
    internal class FriendMemberViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)
    internal class InvitedViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)
    internal class NewUserViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)

    companion object CommunityInviteFriendsFragmentFactory {
        private val TAG = CommunityInviteFriendsFragment::class.java.simpleName

        /**
         * The argument keys written here are the ones read back in onCreate.
         */
        fun newInstance(communityId: String?,
                        fromFolio: Boolean): CommunityInviteFriendsFragment {
            val fragment = CommunityInviteFriendsFragment()
            val args = Bundle()
            args.putString("community_id", communityId)
            args.putBoolean("from_folio", fromFolio)
            fragment.arguments = args
            return fragment
        }
    }

}
