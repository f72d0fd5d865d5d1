/*
 * Shows one community's jots in a HeaderRecyclerView that also holds community header views, a
 * load-more row, an end-of-feed view and a loading indicator as headers and footers. onCreate sets
 * up the view model and most header views and subscribes to its jots, loading states and refresh
 * flag. onViewCreated attaches the rest, starts a banned-user listener and asks the view model to
 * load the community. Each successful refresh re-fetches the community, moves a Realm change
 * listener onto it, and either rebinds the headers and compose button or, for a banned requester,
 * strips the list down. The compose button opens NewJotComposeActivity with request code 112,
 * whose OK result refreshes the feed and scrolls it; for announcement-only communities it instead
 * shows a locked dialog to members who are not leaders.
 */
package com.hello.hello.communities.community_folio

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import app.builders.OptionsDialogBuilder
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.SoundEffect
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.FolioFooterView
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HShadowedImageView
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.listeners.BannedUserListener
import com.hello.hello.service.sync.CommunitySync
import com.hello.application.R
import io.realm.RealmChangeListener
import kotlin.math.min

/**
 * Acts as the options dialog's leave listener, where onLeave starts the about view's loading
 * state, and as the banned-user callback, where onUserBanned resets the list.
 */
class CommunityFolioFragment : BaseFragment(), OptionsMenuDialog.LeaveListener, BannedUserListener.Listener {

    /**
     * Handed to the options dialog as its leave callback; whatever exception it reports goes
     * through handleOptionsResult to onPersonaResult, where null counts as success.
     */
    private val optionsCallback = Promise.ResultCallback<Void> { _, exception ->
        handleOptionsResult(exception)
    }

    private fun handleOptionsResult(exception: TaskException?) {
        onPersonaResult(exception)
    }



    /**
     * Rebinds the existing rows without changing the data, and does nothing before the first jots
     * emission has created the adapter; callers post it to the main looper instead of calling it
     * inline.
     */
    private fun notifyFeedChanged() {
        feedAdapter?.notifyDataSetChanged()
    }

    private fun reloadFolio() {
        resetFolio()
    }

    /**
     * Pushes the view model's current community, possibly null, into all four header views, so it
     * must run after setCommunity when fresh data is wanted.
     */
    private fun updateViewsWithCommunity() {
        val community = viewModel.getCommunity()
        communityHeaderView?.setViewData(community)
        detailsView?.setViewData(community)
        // The chat header needs a non-null community; the other headers take the community as is.
        communityInfoView?.run {
            community?.let {
                this.bindCommunity(it, this@CommunityFolioFragment)
            }
        }

        organizerView?.setViewData(community)
    }

    /**
     * Binds the community to the compose button and the end-of-feed view, then hides the
     * full-screen loading container.
     */
    private fun bindCommunityToFolio() {
        onViewReady()
        updateJotButton()

        // Inserts the indicator as a footer at an index equal to the current header count;
        // loadingIndicator is only non-null when onViewCreated found an adapter already created.
        loadingIndicator?.let {
            view?.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)?.addFooterAt(view?.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)!!.headersCount, it)
        }
        viewModel.getCommunity()?.let { community ->
            folioAdapter?.run {
                setCommunityId(community.communityId)
                setCanPost(community.requesterIsMember())
                // Both branches remove the loading indicator again; they differ only in the flag
                // passed to setFooterView, which is true just for an adult community when the user
                // does not allow adult content.
                if (community.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                    setFooterView(true)
                    hideLoadingIndicator()
                } else {
                    setFooterView(false)
                    hideLoadingIndicator()
                }
            }
        }

        // The container is hidden 50 ms later on the main looper; if the view has been destroyed
        // by then, view is null and nothing changes.
        Handler(Looper.getMainLooper()).postDelayed({
            view?.findViewById<HFrameLayout>(R.id.new_community_folio_fragment_loading_container)?.visibility =
                View.GONE
        }, 50)
    }

    /**
     * Creates the feed adapter on the first jots emission, wiring its load-more callback to the
     * view model and seeding it with the community's leaders when a community is cached. The view
     * must exist, since the adapter is attached through view!!.
     */
    private fun initFeedAdapter() {
        feedAdapter = CommunityFolioAdapter(context, lifecycleTracker)
        feedAdapter?.setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMoreIfNeeded()
            }
        })
        feedAdapter?.setHasStableIds(true)
        viewModel.getCommunity()?.leaders?.let {
            feedAdapter?.updateLeaders(it)
        }

        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
            .setAdapter(feedAdapter)
    }

    /**
     * Builds a primary-colored loading footer that starts GONE and spans the full width;
     * onViewCreated is its only caller.
     */
    private fun createLoadingIndicator(): HLoadingIndicator {
        val loadingIndicator = HLoadingIndicator(context)
        loadingIndicator.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        loadingIndicator.setSpinnerColor(ThemeColor.PRIMARY.getColor(requireContext()))
        loadingIndicator.setTextColor(ThemeColor.PRIMARY.getColor(requireContext()))
        loadingIndicator.setIconDrawableId(R.drawable.vector_jot_filled)
        loadingIndicator.setIconColor(ThemeColor.PRIMARY.getColor(requireContext()))
        loadingIndicator.setText(resources.getString(R.string.common_loading_jots))
        loadingIndicator.visibility = View.GONE
        return loadingIndicator
    }

    /**
     * Holds the most recently shown locked dialog so the got-it button can dismiss it; every call
     * to showLockedCommunityDialog replaces it.
     */
    private var gotItDialog: AlertDialog? = null
    private fun showLockedCommunityDialog(titleRes: Int, messageRes: Int) {
        // The title and message are applied in a runnable posted to the view, not directly after
        // construction.
        gotItView = LockedCommunityView(activity).also { lockedCommunityView ->
            lockedCommunityView.post { setDialogTexts(lockedCommunityView, titleRes, messageRes) }
            lockedCommunityView.gotItButton.setOnClickListener { dismissDialog(it) }
            gotItDialog = OptionsDialogBuilder
                .forContext(activity)
                .setView(lockedCommunityView)
                .create()
            gotItDialog?.window?.setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp)
            gotItDialog?.show()
        }
    }

    private fun setDialogTexts(
        lockedCommunityView: LockedCommunityView,
        titleRes: Int,
        messageRes: Int
    ) {
        lockedCommunityView.titleTextView.setText(titleRes)
        lockedCommunityView.bodyTextView.setText(messageRes)
    }

    /**
     * Dismisses whichever dialog gotItDialog currently holds.
     */
    private fun dismissDialog(view: View?) {
        gotItDialog?.dismiss()
    }

    /**
     * Puts the list into its banned layout: the indicator and loading container are hidden, the
     * load-more header and every other header are removed, the adapter is detached, and the about
     * view is switched to its banned state and added as a footer.
     */
    private fun resetFolio() {
        hideLoadingIndicator()
        view!!.findViewById<HFrameLayout>(R.id.new_community_folio_fragment_loading_container).visibility =
            View.GONE
        loadMoreLayout?.let {
            view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
                .removeHeader(it)
        }
        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
            .clearHeaders()
        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
            .setAdapter(null)

        communityHeaderView?.showBannedState()
        communityHeaderView?.let {
            view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
                .addFooter(it)
        }
    }

    /**
     * Also runs from the Realm change listener, so the button follows membership and
     * announcement-only changes without a full refresh.
     */
    private fun updateJotButton() {
        viewModel.getCommunity()?.let { community ->
            val createJotButton = view?.findViewById<HShadowedImageView>(R.id.createJotButton)
                ?: run {
                    // Without the view there is nothing to update, so it logs and returns.
                    Log.e(TAG, "createJotButton should never be null, as it's part of the layout")
                    return
                }
            // Reading fields of a deleted or closed Realm object throws, so an invalid community
            // stops the update here.
            if (!community.isValid) {
                Log.e(TAG, "Community is not valid anymore.")
                return
            }
            // Only members see the button; the foreground icon switches to the leader variant when
            // the community is announcement-only.
            view?.findViewById<HShadowedImageView>(R.id.createJotButton)?.visibility =
                if (community.requesterIsMember()) View.VISIBLE else View.GONE
            view?.findViewById<HShadowedImageView>(R.id.createJotButton)?.setImageDrawable(
                CommonHelpers.createTwoLayerIcon(
                    R.drawable.vector_new_create_jot_button_background,
                    ResourcesCompat.getColor(resources, R.color.composeButton, null),
                    if (community.isAnnouncementOnly)
                        R.drawable.vector_new_create_jot_button_community_leader
                    else
                        R.drawable.vector_new_create_jot_button,
                    ThemeColor.TITLE_TEXT.getColor(context)
                )
            )
            view?.findViewById<HShadowedImageView>(R.id.createJotButton)?.addShadow()
        }
    }

    /**
     * Null until the first jots emission creates it in initFeedAdapter.
     */
    private var feedAdapter: CommunityFolioAdapter? = null
    private var loadMoreLayout: RefreshFooterLayout? = null
    /**
     * The end-of-feed view; it is added as a header once the loading state reports no more pages.
     */
    private var folioAdapter: FolioFooterView? = null
    private var communityHeaderView: CommunityAboutView? = null
    private var communityInfoView: CommunityChatHeaderView? = null
    private var scrollHelper: ActionBarTitleView? = null
    private var detailsView: CommunityHeaderView? = null
    private var organizerView: CommunityJotsHeaderView? = null
    /**
     * Created only in onViewCreated and only when an adapter already exists, so it may stay null
     * for the fragment's lifetime.
     */
    private var loadingIndicator: HLoadingIndicator? = null
    private var gotItView: LockedCommunityView? = null
    /**
     * The Realm object that currently carries communityChangeListener, kept so the listener can be
     * removed before switching objects and in onDestroy.
     */
    private var listenedCommunity: RCommunity? = null
    private val communityChangeListener = RealmChangeListener<RCommunity> { updateJotButton() }

    /**
     * Detaches the Realm listener so the community no longer calls back into a destroyed fragment;
     * an invalid object is skipped and the reference is dropped either way.
     */
    override fun onDestroy() {
        listenedCommunity?.takeIf { it.isValid }?.removeChangeListener(communityChangeListener)
        listenedCommunity = null
        super.onDestroy()
    }

    private val createJotClickListener = View.OnClickListener { onCreateJotClicked(it) }


    /**
     * Announcement-only communities let only leaders post: others get the locked dialog and
     * trigger another community load. Everyone else opens the composer with request code 112, the
     * code onActivityResult checks.
     */
    private fun onCreateJotClicked(view: View?) {
        viewModel.getCommunity()?.let { community ->
            if (community.isAnnouncementOnly && !community.requesterIsLeader()) {
                showLockedCommunityDialog(
                    R.string.community_locked_community_title,
                    R.string.community_locked_community_message
                )
                viewModel.loadCommunity()
            } else {
                activity?.let {
                    it.startActivityForResult(
                        NewJotComposeActivity.createIntent(it, viewModel.getCommunityId()),
                        112
                    )
                }
            }
        }
    }

    /**
     * Nothing happens when the indicator was never created.
     */
    private fun hideLoadingIndicator() {
        loadingIndicator?.let {
            view?.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)?.removeFooter(
                it
            )
        }
    }


    /**
     * Snapshot of the adult-content setting, seeded in onViewCreated. Each refresh compares
     * against it: starting false, a refresh after the user allows adult content sees true, stores
     * it and rebinds once; later refreshes with true do nothing.
     */
    private var lastAdultStatus: Boolean = false

    /**
     * Registered once from onCreate with the fragment itself as lifecycle owner, so the observers
     * outlive each view instance.
     */
    private fun observeViewModel() {
        viewModel.getJots().observe(this@CommunityFolioFragment) { jots ->
            if (feedAdapter == null) {
                // The adapter is created here rather than in onViewCreated, so onViewCreated only
                // attaches one that an earlier emission has already built.
                initFeedAdapter()
            }
            feedAdapter?.updateData(jots)
        }
        viewModel.loadingStates.observe(this@CommunityFolioFragment) { state ->
            state.value?.let {
                // The load-more row is visible only during a LOAD_MORE load, with its spinner
                // following isLoading; any other load type hides it.
                if (it.loadType == LoadType.LOAD_MORE) {
                    loadMoreLayout?.visibility = View.VISIBLE
                    loadMoreLayout?.setRefreshing(it.isLoading)
                } else {
                    loadMoreLayout?.visibility = View.GONE
                }
                // Runs on every emitted state: the end-of-feed view goes in as a header when
                // hasMore is false and comes out while more pages remain.
                folioAdapter?.let { footer ->
                    if (!it.hasMore) {
                        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
                            .addHeader(footer)
                    } else {
                        view!!.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
                            .removeHeader(footer)
                    }
                }
            }
        }
        // The emitted flag is read as availability: false shows the unavailable toast when
        // getSelectedCount() returns non-null and then finishes the activity.
        viewModel.getIsRefreshing().observe(this@CommunityFolioFragment) { available ->
            if (!available) {
                viewModel.getSelectedCount()?.run {
                    CommonHelpers.showToastRes(
                        activity,
                        R.string.toast_community_is_unavailable,
                        0
                    )
                }
                activity?.finish()
            } else {
                if (lastAdultStatus != UserDataManager.getInstance().isAllowAdultContent) {
                    lastAdultStatus = UserDataManager.getInstance().isAllowAdultContent
                    // The rebind is posted so it runs after this observer callback finishes.
                    Handler(Looper.getMainLooper()).post { notifyFeedChanged() }
                }

                // The cached community is replaced by a fresh fetch before anything below reads
                // getCommunity.
                viewModel.setCommunity(viewModel.fetchCommunity())

                // The change listener moves from the previously watched object to the new one, so
                // a single community at a time drives updateJotButton.
                viewModel.getCommunity()?.let { c ->
                    listenedCommunity?.takeIf { it.isValid }?.removeChangeListener(communityChangeListener)
                    c.addChangeListener(communityChangeListener)
                    listenedCommunity = c

                    scrollHelper?.apply {
                        setTitle(c.name)
                    }

                    // A banned requester gets only the about view updated before the list is
                    // reset; the other headers and the compose button are not rebound.
                    if (c.requesterIsBanned()) {
                        communityHeaderView?.setViewData(c)
                        resetFolio()
                    } else {
                        updateViewsWithCommunity()
                        bindCommunityToFolio()
                    }
                }
            }
        }
    }

    /**
     * The loading state stays on until onPersonaResult receives the result through
     * optionsCallback.
     */
    override fun onLeave() {
        communityHeaderView?.setLoading(true)
    }

    /**
     * Loading always ends; only a null error rebinds the rows and headers and plays the
     * remove-persona sound, so a failure leaves the views as they were.
     */
    fun onPersonaResult(error: TaskException?) {
        communityHeaderView?.setLoading(false)
        if (error == null) {
            Handler(Looper.getMainLooper()).post { notifyFeedChanged() }
            updateViewsWithCommunity()
            SoundPlayer.getInstance().play(SoundEffect.REMOVE_PERSONA)
        }
    }

    /**
     * The reset is posted through the about view, so it runs from the UI thread's queue, and never
     * while that view does not exist.
     */
    override fun onUserBanned() {
        communityHeaderView?.post {
            reloadFolio()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            val info = UserDataManager.getInstance().getJotCreateMilestone()
            (activity as BaseActivity?)?.showMilestoneToast(info)
            // The result can arrive while the fragment has no view; then the refresh and scroll
            // are skipped.
            if (view != null) {
                viewModel.refreshSource()
                // The target is min(jot count, 1): 0 when the list is empty or not loaded yet, and
                // 1 for any count from one up, e.g. 5 jots give position 1.
                val recyclerView = view?.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
                // Scroll to the top once there is at least one jot
                recyclerView!!.scrollToPosition(min(viewModel.getJots().value?.size ?: 0, 1))
            }
            return
        }
        // Code 108 is consumed whatever its result: 7000 finishes the host activity, and any other
        // value rebinds the community views.
        if (requestCode == 108) {
            if (resultCode == 7000) {
                requireActivity().finish()
            } else {
                updateViewsWithCommunity()
                bindCommunityToFolio()
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Assigned in onCreate; every other member assumes onCreate has already run.
     */
    private lateinit var viewModel: CommunityJotsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val extras = arguments
        // A missing id arrives as null and becomes the text "null" through toString() below.
        val communityId = extras?.getString(EXTRA_COMMUNITY)
        val forceRefresh = extras?.getBoolean(FORCE_REFRESH, false) ?: false
        // A forced refresh is requested from CommunitySync before the view model is set up.
        if (forceRefresh) {
            CommunitySync.resetDetailSync(communityId)
        }
        // Scoped to this fragment, so the same view model survives view recreation.
        viewModel = ViewModelProvider(this).get(CommunityJotsViewModel::class.java)
        viewModel.setCommunityId(communityId.toString())
        // These three header views are built before any view exists, so the observers can bind
        // data into them early; the about view is only created in onViewCreated.
        detailsView = CommunityHeaderView(requireContext())
        // The members header opens the members list over the community, as the chat header opens the chat.
        detailsView?.setOnClickAction { (activity as BaseActivity?)?.startFragment(CommunityMembersFragment.newInstance(viewModel.getCommunityId())) }
        organizerView = CommunityJotsHeaderView(requireContext())
        communityInfoView = CommunityChatHeaderView(requireContext())
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so only this fragment's options item remains, then the item is
        // tinted with the title text color at full opacity.
        menu.clear()
        inflater.inflate(R.menu.options, menu)

        val item = menu.findItem(R.id.optionsButton)

        if (item != null) {
            item.setEnabled(true)
            item.icon.alpha = 255
            item.icon.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_community_folio_fragment, container, false)
    }

    /**
     * Home goes back; the options item opens the community options dialog, wired to this
     * fragment's leave listener and callback and shown in the child fragment manager.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            activity?.onBackPressed()
            true
        }
        R.id.optionsButton -> {
            val dialog = OptionsMenuDialog.newInstanceWithStringId(
                ScreenDestination.COMMUNITY_FOLIO,
                EntityType.COMMUNITY,
                resources.getString(R.string.community_options),
                viewModel.getCommunityId()
            )
            dialog?.apply {
                setLeaveListener(this@CommunityFolioFragment)
                setLeaveCallback(optionsCallback)
                show(this@CommunityFolioFragment.childFragmentManager, "OptionsMenuDialog+" + TAG)
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title view is attached without elevation, and touching it resets the jot list's
        // scroll position.
        scrollHelper = ActionBarTitleView.attachWithElevation(this, false)?.apply {
            requireView().findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).let {
                setOnTouchListener(ScrollResetTouchListener(it))
            }
        }
        scrollHelper?.setLargePadding()

        view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).itemAnimator = DefaultItemAnimator()
        communityHeaderView = CommunityAboutView(requireContext()).apply {
            setListener(object : CommunityAboutView.ViewSizeListener {

            })
            setJoinedCommunitySuccessListener(
                object : CommunityAboutView.JoinedSuccessListener {
                    override fun onJoinSuccess() {
                        this@CommunityFolioFragment.view?.findViewById<HShadowedImageView>(R.id.createJotButton)?.visibility =
                            View.VISIBLE
                    }
                }
            )
        }

        // The four header views are added as footers in this fixed order; any that is still null
        // is skipped.
        listOfNotNull(communityHeaderView, detailsView, organizerView, communityInfoView).forEach { view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).addFooter(it) }

        // Only an adapter left over from an earlier view is attached here; a fresh fragment
        // attaches it later in initFeedAdapter.
        feedAdapter?.let {
            view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).setAdapter(it)
            loadingIndicator = createLoadingIndicator()
            view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView).addFooter(
                loadingIndicator!!
            )
        }
        // Init loading more containers
        loadMoreLayout = RefreshFooterLayout(requireActivity()).also { loader ->

            loader.failedToRefreshView.setOnClickAction {
                // The retry tap loads the first page when no jots have arrived or the list is
                // empty, and refreshes the whole source otherwise.
                if (viewModel.getJots().value.isNullOrEmpty()) {
                    viewModel.loadMoreIfNeeded()
                } else {
                    viewModel.refreshSource()
                }
            }
            // Starts visible as a header; the first loading state that is not LOAD_MORE hides it.
            loader.visibility = View.VISIBLE
            view.findViewById<HeaderRecyclerView>(R.id.jotRecyclerView)
                ?.addHeader(loader)
        }

        // Created here, so loading states that arrive earlier skip the end-of-feed logic through
        // the null check.
        folioAdapter = FolioFooterView(requireActivity())

        // Seeds the snapshot so the first refresh does not count as a change.
        lastAdultStatus = UserDataManager.getInstance().isAllowAdultContent

        // Watches the community and current user ids; a ban reaches onUserBanned.
        BannedUserListener(viewModel.getCommunityId(), viewModel.getCurrentUserId(), this).startListening()
        // Set up loading indicator
        if (viewModel.getCommunity() == null) {
            // The full-screen loader appears only when no community is cached yet;
            // bindCommunityToFolio or resetFolio hides it again.
            view.findViewById<HFrameLayout>(R.id.new_community_folio_fragment_loading_container).visibility =
                View.VISIBLE
        }
        // Its result arrives through the refresh observer registered in onCreate.
        viewModel.loadCommunity()

        val createJotButton = view.findViewById<HShadowedImageView>(
            R.id.createJotButton
        )
        // Throttled so that rapid taps do not open the composer several times.
        createJotButton.setOnThrottledClickListener(
            createJotClickListener
        )
    }

    private fun onViewReady() {
    }

    companion object Companion {

        private val TAG: String = CommunityFolioFragment::class.java.simpleName
        private const val FORCE_REFRESH: String = "forceRefresh"
        private const val EXTRA_COMMUNITY = "community_id_key"


        /**
         * Stores the id and refresh flag under the keys that onCreate reads back.
         */
        fun newInstance(communityId: String, forceRefresh: Boolean): CommunityFolioFragment {
            val args = Bundle().apply {
                putString(EXTRA_COMMUNITY, communityId)
                putBoolean(FORCE_REFRESH, forceRefresh)
            }
            val fragment = CommunityFolioFragment().apply {
                arguments = args
            }
            return fragment
        }
    }
}
