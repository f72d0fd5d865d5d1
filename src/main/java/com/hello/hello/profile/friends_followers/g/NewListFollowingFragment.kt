/*
 * Shows the list of users a profile follows. onCreate binds a FriendsFollowersViewModel to the
 * user id from the arguments and observes its list and load state. The first list emission builds
 * a FriendsAdapter whose load-more callback asks the ViewModel for the next page. Each load-state
 * change rebuilds the header rows, toggles the empty state and loading indicator, and shows the
 * refreshing row during load-more.
 */
package com.hello.hello.profile.friends_followers.g

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.layouts.CenteredTextView
import com.hello.hello.helpers.layouts.RefreshFooterLayout
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.friends_followers.CounterHeaderView
import com.hello.hello.profile.friends_followers.FriendsAdapter
import com.hello.hello.profile.friends_followers.FriendsFollowersViewModel
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager

class NewListFollowingFragment : BaseMainScreen() {
    /**
     * Each getter looks the view up on every access through requireView, so using one while no
     * view exists throws.
     */
    private val friendsList: com.hello.hello.helpers.views.HeaderRecyclerView get() = requireView().findViewById(R.id.friendsList)
    private val emptyState: android.widget.LinearLayout get() = requireView().findViewById(R.id.emptyState)
    private val emptyTextOne: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.emptyTextOne)
    private val emptyTextTwo: com.hello.hello.helpers.themed.HTextView get() = requireView().findViewById(R.id.emptyTextTwo)
    private val loadingIndicator: com.hello.hello.helpers.themed.HLoadingIndicator get() = requireView().findViewById(R.id.loadingIndicator)

    private var viewModel = FriendsFollowersViewModel()

    private var adapter: FriendsAdapter? = null

    private lateinit var counterHeaderCell: CounterHeaderView
    private lateinit var selfTextFooter: CenteredTextView
    private lateinit var refreshingFooter: RefreshFooterLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives an empty user id rather than failing.
        val userId = arguments?.getString(ARG_USER_ID) ?: ""
        // The provider's instance replaces the default one, so list and load state outlive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(FriendsFollowersViewModel::class.java).apply {
            this.userId = userId
            tabType = 2
        }

        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.new_list_friends_followers_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadingIndicator.setIconDrawableId(R.drawable.vector_footsteps_fill)
        emptyState.visibility = View.GONE

        refreshingFooter = RefreshFooterLayout(requireContext())
        counterHeaderCell = CounterHeaderView(context).apply { visibility = View.GONE }
        friendsList.addFooter(counterHeaderCell)

        refreshingFooter.failedToRefreshView.setOnClickListener(::onFailedRefreshClick)
        loadingIndicator.visibility = View.VISIBLE
        friendsList.setOnItemClickListener(::onItemClick)
        friendsList.addHeader(refreshingFooter)

        selfTextFooter = CenteredTextView(requireContext()).apply {
            setMarginsFromResources(R.dimen.spacing_ultra_large, R.dimen.spacing_massive,
                    R.dimen.spacing_ultra_large, R.dimen.spacing_massive)

            setText(getText(R.string.inline_new_following_footer_self))
        }
        friendsList.addHeader(selfTextFooter)
        // An adapter created for an earlier view is attached to the new list here.
        adapter?.let { friendsList.adapter = it }
        updateEmptyState()
    }

    private fun onFailedRefreshClick(v: View?) {
        // With items present the retry reloads from the start; with none it requests the next page
        // instead.
        if (viewModel.friendsLiveData.value?.isNotEmpty() == true)
            viewModel.reload()
        else
            viewModel.loadMore()
    }

    private fun onItemClick(container: RecyclerView?, view: View?, position: Int, id: Long) {
        // The click position indexes the ViewModel's current id list, and that entry becomes the
        // profile to open.
        activity?.startActivity(viewModel.friendsLiveData.value?.get(position)?.let {
            NewProfileActivity.createIntent(requireActivity(), it)
        })
    }

    private fun updateFooters() {
        // After these steps only refreshingFooter remains, hidden, unless the check below swaps it
        // for selfTextFooter.
        friendsList.removeHeader(selfTextFooter)
        friendsList.removeHeader(refreshingFooter)
        friendsList.addHeader(refreshingFooter)
        refreshingFooter.visibility = View.GONE

        emptyState?.visibility = View.GONE

        if (viewModel.itemCount > 0) {
            counterHeaderCell.visibility = View.VISIBLE
            loadingIndicator?.visibility = View.GONE
        }

        // The swap needs all four conditions. For example, on your own profile with 3 followed
        // users, isLoaded false and isReady null, the self message replaces the refreshing row.
        if (viewModel.isLoaded != true && viewModel.itemCount > 0 && viewModel.isReady != true && viewModel.isCurrentUser == true) {
            friendsList.addHeader(selfTextFooter)
            friendsList.removeHeader(refreshingFooter)
        }
    }

    private fun updateEmptyState() {
        // Nothing is set until the ViewModel holds a user. The texts then depend on whether that
        // user is the signed-in one, and the second line depends on gender, where anything other
        // than FEMALE uses the male string.
        val user = viewModel.user ?: return
        val self = UserDataManager.getInstance().isCurrentUser(user)

        if (self) {
            counterHeaderCell.setViewData(context?.getString(R.string.following_header_self))
            emptyTextOne.text = requestManager.getString(R.string.inline_new_following_empty_self_string_one)
            emptyTextTwo.text = requestManager.getString(if (user.gender == Gender.FEMALE)
                R.string.inline_new_following_empty_self_string_two_female
            else
                R.string.inline_new_following_empty_self_string_two_male)
        } else {
            counterHeaderCell.setViewData(context?.getString(R.string.following_header_other, user.firstName))
            emptyTextOne.text = requestManager.getFormattedString(R.string.inline_new_following_empty_other_string_one, user.firstName)
            emptyTextTwo.text = getText(if (user.gender == Gender.FEMALE)
                R.string.inline_new_following_empty_other_string_two_female
            else
                R.string.inline_new_following_empty_other_string_two_male)
        }
    }

    /**
     * This runs lazily on the first list emission and assigns friendsList.adapter, so a view must
     * exist by then.
     */
    private fun setupAdapter() {
        adapter = FriendsAdapter().apply {
            setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })

            friendsList.adapter = this
        }
    }

    private fun observeViewModel() {
        viewModel.friendsLiveData.observe(this) { onFollowedUsersChanged(it) }
        viewModel.stateLiveData.observe(this) { onLoadStateChanged(it) }
    }

    private fun onFollowedUsersChanged(list: List<String>) {
        if (adapter == null)
            setupAdapter()

        adapter?.updateData(list)
    }

    private fun onLoadStateChanged(loadState: ConsumableValue<LoadingState>) {
        // When consume yields null, the whole update is skipped.
        val state = loadState.consume() ?: return
        updateFooters()

        // The empty state appears only with zero items while the ViewModel reports neither loaded
        // nor ready, and it also hides the counter and spinner.
        if (viewModel.isLoaded != true && viewModel.itemCount == 0 && viewModel.isReady != true) {
            emptyState?.visibility = View.VISIBLE
            counterHeaderCell.visibility = View.GONE
            loadingIndicator?.visibility = View.GONE
        }

        // Only load-more states show the refreshing row; other load types leave it hidden, as
        // updateFooters set it.
        if (state.loadType == LoadType.LOAD_MORE)
            refreshingFooter.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }

    override fun onHidden() {
        if (view != null) {
            // Jumping to position 0 and then 300 pixels further up resets the list; the view check
            // avoids the getter throwing.
            friendsList.scrollToPosition(0)
            friendsList.scrollBy(0, -300)
        }
    }

    override fun markActive() {
        super.markActive()
        // A null isCurrentUser is logged as false.
        AppEvents.ProfileEvents.logProfileListFollowing(viewModel.isCurrentUser ?: false)
    }

    companion object {
        private val TAG = NewListFollowingFragment::class.java.simpleName
        private const val ARG_USER_ID = "user_id"

        /**
         * Pairs with the ARG_USER_ID read in onCreate; FollowingTab builds its arguments through
         * this.
         */
        fun createArguments(userId: String): Bundle =
                Bundle().apply {
                    putString(ARG_USER_ID, userId)
                }
    }
}
