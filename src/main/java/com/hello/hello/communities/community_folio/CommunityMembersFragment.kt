package com.hello.hello.communities.community_folio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hello.application.R
import com.hello.hello.communities.community_folio.members.JotsAdapter
import com.hello.hello.communities.community_folio.members.MembersWithJotsAdapter
import com.hello.hello.communities.lists.CommunityMembersPager
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.folio.jot_detail.JotDetailActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RCommunityMember
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import java.util.Date
import java.util.HashSet
import com.hello.hello.helpers.themed.HLoadingIndicator

/**
 * The `CommunityMembersFragment` is responsible for showing the related members an their respective
 * jots that may exist, this data is pulled from realm, as well as the API.
 *
 * In order to use this fragment please use the provided `newInstance()` method to pass the needed
 * parameters.
 */
class CommunityMembersFragment :
        BaseFragment(),
        RealmBasePagedLoader.PageChangeListener,
        CommunityMembersPager.MembersListener,
        JotsAdapter.JotClickListener {

    /**
     * If needed, listen for an event where the pager has been paused.
     */
    interface OnPauseListener {
        fun onPause()
    }

    // Presented community Id.
    private var communityId: String? = null
    private var community: RCommunity? = null
    private var isUserLeader: Boolean = false
    private var leaderIds: HashSet<String>? = null
    private var isVisibleToUser = true

    private var titleView: ActionBarTitleView? = null
    private var refreshLayout: RefreshFooterLayout? = null
    private var membersAdapter: CommunityMembersPager? = null
    private var membersRecyclerAdapter: MembersWithJotsAdapter? = null
    private var headerView: CommunityHeaderView? = null
    private var pauseListener: OnPauseListener? = null

    //Press listener for members in the recyclerView
    private val onMemberLongClickListener = HeaderRecyclerView.OnItemLongClickListener { recyclerView, view, position, _ ->
        showMemberOptions(recyclerView, view, position)
    }

    companion object {
        private val TAG = CommunityMembersFragment::class.java.simpleName

        /**
         * Create an instance of the community members fragment pre-configured to show a specific
         * community.
         *
         * @param communityId The ID of the community to load.
         * @return A instance of the community members fragment.
         */
        fun newInstance(communityId: String): CommunityMembersFragment {
            val fragment = CommunityMembersFragment()
            val args = Bundle()
            // This key must match the one read back in onCreate, or communityId stays null.
            args.putString("community_id", communityId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Receive the arguments pass to this fragment's instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Without arguments communityId stays null, and the sync and pager still receive that
            // null.
            communityId = it.getString("community_id")
        }
    }

    /**
     * Inflate the layout for this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_community_members_fragment, container, false)
    }

    /**
     * Release memory if needed.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the long-press listener when the view goes, so the recycler no longer calls back
        // into this fragment.
        requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler).setOnItemLongClickListener(null)
    }

    /**
     * After the members page has been paused, this means we have visited it.
     */
    override fun onPause() {
        super.onPause()

        // Pager updates are ignored while paused; onResume attaches the listener again.
        membersAdapter?.clearChangeListener()

        // Every pause counts as a visit, stamped with the current time, even if the sync failed.
        CommunitySync.setLastVisitMembers(communityId, Date())

        pauseListener?.onPause()
    }

    override fun onResume() {
        super.onResume()

        membersAdapter?.setChangeListener(this)

        membersAdapter?.hasLoadFailed()
    }

    /**
     * Prepare for user interaction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleView = ActionBarTitleView.attachWithElevation(this, false)
        titleView?.setOnTouchListener(ScrollResetTouchListener(requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler)))
        titleView?.setLargePadding()

        // The footer starts out spinning, because nothing has loaded before the first sync
        // finishes.
        refreshLayout = RefreshFooterLayout(requireContext()).apply {
            setRefreshing(true)
        }

        // Turns off change animations, so notifyDataSetChanged does not cross-fade rows that were
        // rebound in place.
        requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler).itemAnimator?.apply {
            (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // Add the refresher to the list.
        requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler).addHeader(refreshLayout!!)
        // Tapping the failure view shows the spinner again and asks the pager for more.
        refreshLayout?.failedToRefreshView?.setOnClickListener {
            retryLoading(it)
        }

        // When the sync fails, the activity closes and a toast explains why. When it succeeds, the
        // community is read back from Realm.
        CommunitySync.syncCommunity(communityId, true)
                .bindTo(lifecycleTracker)
                .onComplete { _: Void?, error: TaskException? ->
                    // Display any errors returned.
                    if (error != null) {
                        activity?.finish()

                        CommonHelpers.showToastRes(activity, R.string.toast_community_is_unavailable, Toast.LENGTH_SHORT)
                    } else {
                        val community = RealmQueries.createForCurrentRealm()
                                .findObjectByKey(RCommunity::class.java, communityId)
                        this.community = community

                        if (community != null) {
                            // Find the leader Ids for later.
                            leaderIds = HashSet(community.leaders.count())
                            // isUserLeader only ever moves from false to true. It becomes true as
                            // soon as any leader id matches the current user.
                            community.leaders.forEach { leaderId ->
                                leaderIds?.add(leaderId)

                                if (UserDataManager.getInstance().isCurrentUserId(leaderId)) {
                                    isUserLeader = true
                                }
                            }

                            // Based on the request, display the appropriate data.
                            bindHeaderView()

                            // Set up the content of the members recycler view.
                            if (membersAdapter == null) {
                                // The pager is built once. A later completion only re-attaches the
                                // change listener.
                                setupMembersAdapter()
                            }

                            membersAdapter?.setChangeListener(this)
                        }
                    }
                }
    }

    /**
     * Provide an interface through which we'll listen for a pause event.
     */
    fun setPauseListener(listener: OnPauseListener?) {
        pauseListener = listener
    }

    override fun onMembersLoaded() {
        // The pager's load state is reset first, then the spinners are hidden. The list is
        // notified on a posted runnable, so the refresh runs after the current pass.
        membersAdapter?.resetLoadState()
        isVisibleToUser = false

        view?.findViewById<HLoadingIndicator>(R.id.membersLoadingIndicator)?.visibility = View.GONE
        stopRefreshing()

        view?.findViewById<HeaderRecyclerView>(R.id.membersRecycler)?.post { refreshMembersList() }
    }

    /**
     * Prepare the pager for members data source,
     * if the member has a jot, display it in the recycler view
     */
    private fun setupMembersAdapter() {
        val numMembers = community?.numMembers?.toInt() ?: 0

        membersAdapter = CommunityMembersPager(communityId, numMembers, this)
        // membersAdapter was assigned on the line above, so it is non-null here.
        membersRecyclerAdapter = MembersWithJotsAdapter(membersAdapter!!,
                communityId, headerView, this, numMembers)
        requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler).adapter = membersRecyclerAdapter

        requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler).setOnItemLongClickListener(onMemberLongClickListener)
    }

    // Setup everything to properly handle the scroll to refresh requirement.
    private fun updateLoadingState() {
        // Removing the header before adding it back keeps a single copy of the refresh header in
        // the list.
        view?.findViewById<HLoadingIndicator>(R.id.membersLoadingIndicator)?.visibility = View.GONE
        refreshLayout?.let {
            view?.findViewById<HeaderRecyclerView>(R.id.membersRecycler)?.removeHeader(it)
            view?.findViewById<HeaderRecyclerView>(R.id.membersRecycler)?.addHeader(it)

            // The spinner follows the pager's loading flag and is off when there is no pager.
            it.setRefreshing(membersAdapter?.isLoading ?: false)
        }
    }

    // Bind the header view to display the latest data.
    private fun bindHeaderView() {
        // Load the header view.
        if (headerView == null) {
            headerView = CommunityHeaderView(requireContext())
        }
        // Initialize all of the parameters needed for inviting friends
        headerView?.apply {
            setViewData(community)
            // Removing and re-adding keeps one header footer when this runs again after each page
            // change.
            view?.findViewById<HeaderRecyclerView>(R.id.membersRecycler)?.removeFooter(this)
            view?.findViewById<HeaderRecyclerView>(R.id.membersRecycler)?.addFooter(this)
        }
    }

    // Stop displaying the refresher.
    private fun stopRefreshing() {
        refreshLayout?.let {
            // Hiding the refresher takes it out of the list. updateLoadingState puts it back.
            view?.findViewById<HeaderRecyclerView>(R.id.membersRecycler)?.removeHeader(it)

            refreshLayout?.setRefreshing(false)
        }
    }

    /**
     * Refresh the list with the newest data.
     */
    private fun refreshMembersList() {
        membersRecyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Refresh the list with the newest data once the pager has changed.
     */
    private fun refreshMembersListDelayed() {
        membersRecyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Show options when a long press has been detected.
     */
    private fun showMemberOptions(recyclerView: RecyclerView, view: View, position: Int): Boolean {
        // If the item long clicked has a corresponding member. Show the member's options.
        val member: RCommunityMember = membersAdapter!!.getItem(position) ?: return false
        val userId = member.userId

        activity?.let { activity ->
            OptionsMenuDialog.newInstanceWithParent(ScreenDestination.COMMUNITY_MEMBERS,
                    EntityType.COMMUNITY_MEMBER,
                    resources.getString(R.string.common_member_options),
                    userId,
                    communityId)
                    .show(activity.supportFragmentManager, "OptionsMenuDialog+" + TAG + "+" + userId)
        }

        // Returns false whether or not the options dialog was shown.
        return false
    }

    //Calls to relaunch the loading process.
    private fun retryLoading(view: View) {
        refreshLayout?.setRefreshing(true)
        membersAdapter?.loadMore()
    }

    override fun onPageChanged(pager: BasePagedLoader<*>?) {
        pager?.let {
            // The footer is hidden and the list refreshed only when the pager is idle and the last
            // load succeeded. Otherwise the header is shown again, spinning only while a load is
            // in progress.
            if (!it.isLoading && !it.hasLoadFailed()) {
                // Stop the refreshing and notify adapter of its new data.
                stopRefreshing()
                requireView().findViewById<HeaderRecyclerView>(R.id.membersRecycler).post { refreshMembersListDelayed() }

                bindHeaderView()
            } else {
                updateLoadingState()
            }
        }
    }


    override fun onJotClick(jot: RJot) {
        // Nothing starts when the fragment is detached and context is null.
        context?.startActivity(JotDetailActivity.createIntentForJot(context, jot.jotId))
    }
}
