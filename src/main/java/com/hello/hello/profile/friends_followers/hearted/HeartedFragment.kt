/*
 * Shows the list of users that one profile has hearted, driven by a FriendsFollowersViewModel that
 * onCreate ties to the user id from the arguments. onCreate registers observers on the view
 * model's list and state LiveData. They only fire once the fragment is started, which is after
 * onViewCreated has built the header views and the lateinit fields that the callbacks use. List
 * changes create the adapter on first use and push the ids into it. State changes rebuild the
 * header arrangement, then show either the empty state or the load-more spinner.
 */
package com.hello.hello.profile.friends_followers.hearted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.layouts.CenteredTextView
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.friends_followers.CounterHeaderView
import com.hello.hello.profile.friends_followers.FriendsAdapter
import com.hello.hello.profile.friends_followers.FriendsFollowersViewModel
import com.hello.hello.service.AppEvents

class HeartedFragment : BaseMainScreen() {
    /**
     * Null until the first list emission, when onHeartedListChanged calls setupAdapter to create
     * it.
     */
    private var adapter: FriendsAdapter? = null
    private lateinit var selfTextFooter: CenteredTextView
    private lateinit var counterHeaderCell: CounterHeaderView
    private lateinit var refreshingFooter: RefreshFooterLayout
    private var viewModel: FriendsFollowersViewModel = FriendsFollowersViewModel()

    /**
     * A failed-refresh tap reloads when items are already shown, and otherwise asks for more
     * pages. For example, a null or empty list calls loadMore.
     */
    private fun onRetryClick(view: View?) {
        val friends = viewModel.friendsList.value
        if (friends != null && !friends.isEmpty())
            viewModel.reload()
        else
            viewModel.loadMore()
    }

    private fun onItemClicked(parent: RecyclerView, itemView: View, position: Int, id: Long) {
        // Only navigates when the host is a BaseActivity. A position with no list yet does
        // nothing.
        val activity = activity as? BaseActivity
        if (activity != null) {
            viewModel.friendsList.value?.get(position)?.let {
                activity.startActivity(NewProfileActivity.createIntent(requireActivity(), it))
            }
        }
    }

    /**
     * Each call starts from the same arrangement: both views are removed, then only
     * refreshingFooter is added back, hidden. This is why repeated state updates can call it
     * safely.
     */
    private fun updateFooters() {
        // Removes the self text footer.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .removeHeader(selfTextFooter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .removeHeader(refreshingFooter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .addHeader(refreshingFooter)
        refreshingFooter.visibility = View.GONE

        // Hides the empty state.
        view?.findViewById<LinearLayout>(ViewIds.emptyStateLayout)?.visibility =
            View.GONE

        // If there are actual hearted members then show the header.
        if (viewModel.itemCount > 0) {
            // Once there is at least one item, the counter header replaces the initial loading
            // indicator.
            counterHeaderCell.visibility = View.VISIBLE
            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }

        // The self text is shown only on the current user's own profile, when items exist and
        // neither isLoaded nor isReady is set. In that case it takes the place of
        // refreshingFooter.
        if (!viewModel.isLoaded && viewModel.itemCount > 0 && !viewModel.isReady && viewModel.isCurrentUser) {
            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
                .addHeader(selfTextFooter)
            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
                .removeHeader(refreshingFooter)
        }
    }

    /**
     * Does nothing until the view model has a user. When it has one, it fills the counter header
     * and both empty-state texts.
     */
    private fun updateEmptyState() {
        val userModel = viewModel.user
        if (userModel != null) {
            if (viewModel.isCurrentUser) {
                counterHeaderCell.setViewData(context?.getString(R.string.hearted_header_self))
                requireView().findViewById<HTextView>(ViewIds.emptyStateTextOne)
                    .text = requestManager.getString(R.string.inline_new_hearted_empty_self_string_one)

                // Any gender other than FEMALE, including null, gets the male string.
                requireView().findViewById<HTextView>(ViewIds.emptyStateTextTwo)
                    .text = requestManager.getString(
                    if (userModel.gender === Gender.FEMALE) R.string.inline_new_hearted_empty_self_string_two_female
                    else R.string.inline_new_hearted_empty_self_string_two_male
                )
            } else {
                // For another user's profile, their first name goes into the header text and the
                // first empty-state line.
                counterHeaderCell.setViewData(
                    context?.getString(
                        R.string.hearted_header_other,
                        userModel.firstName
                    )
                )

                requireView().findViewById<HTextView>(ViewIds.emptyStateTextOne)
                    .text = requestManager.getFormattedString(
                    R.string.inline_new_hearted_empty_other_string_one,
                    userModel.firstName
                )

                requireView().findViewById<HTextView>(ViewIds.emptyStateTextTwo)
                    .text = getText(
                    if (userModel.gender === Gender.FEMALE) R.string.inline_new_hearted_empty_other_string_two_female
                    else R.string.inline_new_hearted_empty_other_string_two_male
                )
            }
        }
    }

    /**
     * The adapter's load-more callback goes straight to the view model, so paging is triggered by
     * scrolling.
     */
    private fun setupAdapter() {
        adapter = FriendsAdapter()
        adapter?.setLoadMoreListener(
            object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .adapter = adapter
    }

    private fun observeViewModel() {
        // Both observers are bound to the fragment's own lifecycle, not the view's, and are
        // registered once in onCreate.
        viewModel.friendsList.observe(this, Observer { this.onHeartedListChanged(it) })
        viewModel.stateLiveData.observe(this, Observer { this.onStateChanged(it) })
    }

    private fun onHeartedListChanged(hearted: List<String>) {
        if (adapter == null)
            setupAdapter()

        adapter?.updateData(hearted)
    }

    private fun onStateChanged(state: ConsumableValue<LoadingState>?) {
        // A null state throws here. A value that has already been consumed yields null and is
        // skipped, so each update is applied only once.
        val update = state!!.consume()
        if (update != null) {
            updateFooters()

            // The empty state applies only when there are zero items and neither isLoaded nor
            // isReady is set. It hides the counter header and loading indicator that updateFooters
            // may have shown.
            if (!viewModel.isLoaded && viewModel.itemCount == 0 && !viewModel.isReady) {
                // There are no hearted members; show the empty state.
                val emptyState =
                    view?.findViewById<LinearLayout>(ViewIds.emptyStateLayout)
                if (emptyState != null) {
                    emptyState.visibility = View.VISIBLE
                }

                counterHeaderCell.visibility = View.GONE
                view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
            }

            // Only LOAD_MORE updates toggle the spinner. Other load types leave it hidden, as
            // updateFooters set it.
            if (update.loadType === LoadType.LOAD_MORE) {
                // Set visibility on the refreshing footer to show/hide the loading indicator.
                refreshingFooter.visibility =
                    if (update.isLoading) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments or a missing key both leave the user id as an empty string.
        val args = arguments
        var userId = ""
        if (args != null) {
            val id = args.getString(USER_ID)
            userId = id ?: ""
        }

        // The instance from ViewModelProvider replaces the field's initial one, so it survives
        // configuration changes together with the fragment.
        viewModel = ViewModelProvider(this).get(FriendsFollowersViewModel::class.java)
        viewModel.userId = userId
        viewModel.tabType = 3
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.new_list_friends_followers_fragment, container, false)

    /**
     * The indicator starts visible and the empty state hidden, so the first frame shows loading
     * until a state update arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)
            .apply {
                setIconDrawableId(R.drawable.vector_heart_fill)
            }
        requireView().findViewById<LinearLayout>(ViewIds.emptyStateLayout)
            .apply {
                visibility = View.GONE
            }

        refreshingFooter = RefreshFooterLayout(requireContext())
        counterHeaderCell = CounterHeaderView(context)
        counterHeaderCell.visibility = View.GONE
        refreshingFooter.failedToRefreshView.setOnClickListener { this.onRetryClick(it) }
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE
        // counterHeaderCell is added through addFooter, while the other two views use addHeader.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .addFooter(counterHeaderCell)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .setOnItemClickListener { parent, view, position, id ->
                this.onItemClicked(
                    parent,
                    view,
                    position,
                    id
                )
            }
        selfTextFooter = CenteredTextView(requireContext())
        selfTextFooter.setMarginsFromResources(
            R.dimen.spacing_ultra_large,
            R.dimen.spacing_massive,
            R.dimen.spacing_ultra_large,
            R.dimen.spacing_massive
        )
        selfTextFooter.text = getText(R.string.inline_new_hearted_footer_self)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .addHeader(refreshingFooter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            .addHeader(selfTextFooter)
        // When the view is recreated, an adapter that already exists is attached again right away,
        // because no new list emission may come to create it.
        adapter?.let {
            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).adapter = it
        }
        updateEmptyState()
    }

    override fun onHidden() {
        // Scrolls back to the top, then up by a further 300 pixels.
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            ?.scrollToPosition(0)
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            ?.scrollBy(0, -300)
    }

    override fun markActive() {
        super.markActive()
        // The event records whether the list belongs to the current user.
        AppEvents.ProfileEvents.logProfileListHearted(viewModel.isCurrentUser)
    }

    companion object Factory {
        private val tag = HeartedFragment::class.java.simpleName

        private const val USER_ID = "user_id"

        /**
         * Stores the id under USER_ID, which onCreate reads back.
         */
        fun createArguments(userId: String): Bundle {
            val args = Bundle()
            args.putString(USER_ID, userId)
            return args
        }
    }
}
