/*
 * Shows the followers of the user whose id comes in the arguments, using a
 * FriendsFollowersViewModel that holds the list of ids and the load state. onCreate binds the view
 * model and observes its two LiveData values. A list change builds the adapter on first use and
 * then pushes the ids into it. A state change switches the loading indicator, empty layout,
 * counter and extra list rows. onViewCreated creates those rows and attaches them to the
 * HeaderRecyclerView, and the state handler needs them to exist. The counter and empty texts come
 * from the view model's user and are set again after a fresh profile fetch.
 */
package com.hello.hello.profile.friends_followers.followers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.ConsumableValue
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
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask

/**
 * This is in charge of displaying a list of the people who follow the provided user.
 */
class FollowersListFragment : BaseMainScreen() {

    /**
     * Built on the first list update rather than in onViewCreated, so it stays null until then; it
     * is reattached to each new view in onViewCreated.
     */
    private var friendsAdapter: FriendsAdapter? = null
    /**
     * These three views are created in onViewCreated, and updateFooters and onLoadStateChanged use
     * them.
     */
    private lateinit var refreshingFooter: RefreshFooterLayout
    private lateinit var counterHeaderCell: CounterHeaderView
    private lateinit var selfTextFooter: CenteredTextView

    /**
     * Replaced in onCreate by the instance from ViewModelProvider, which keeps it across
     * configuration changes.
     */
    private var viewModel = FriendsFollowersViewModel()

    private fun onRetryClick(v: View) {
        val pagingList = viewModel.friendsList.value
        // When nothing is loaded yet, the failed first page is asked for again as a load more;
        // when items are already present, the whole list is reloaded.
        if (pagingList == null || pagingList.isEmpty()) {
            viewModel.loadMore()
        } else {
            viewModel.reload()
        }
    }

    private fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long) {
        // The item at position is a user id, which is passed to the profile screen.
        viewModel.friendsList.value?.get(position)?.let { userId ->
            (activity as? BaseActivity)?.startActivity(NewProfileActivity.createIntent(requireActivity(), userId))
        }
    }

    private fun updateFooters() {
        // Both rows are removed and refreshingFooter is added back, so each is attached at most
        // once whatever state came before, and the refresh row starts hidden.
        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).removeHeader(selfTextFooter)
        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).removeHeader(refreshingFooter)
        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).addHeader(refreshingFooter)
        refreshingFooter.visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.friends_followers_empty)?.visibility = View.GONE
        // As soon as any item exists, the counter replaces the loading indicator.
        if (viewModel.itemCount > 0) {
            counterHeaderCell.visibility = View.VISIBLE
            requireView().findViewById<HLoadingIndicator>(R.id.friends_followers_loading)?.visibility = View.GONE
        }

        // Only on the current user's own list, with items present but neither loaded nor ready, is
        // the self text shown in place of the refresh row.
        if (!viewModel.isLoaded && viewModel.itemCount > 0 && !viewModel.isReady && viewModel.isCurrentUser) {
            requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).addHeader(selfTextFooter)
            requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).removeHeader(refreshingFooter)
        }
    }

    private fun updateEmptyState() {
        // Does nothing until the view model has a user. A count of exactly 1 uses the singular
        // string; any other count, zero included, uses the plural string with the number filled
        // in.
        viewModel.user?.let { user ->
            if (user.numFollowers == 1) {
                counterHeaderCell.setViewData(context?.getString(R.string.one_follower))
            } else {
                counterHeaderCell.setViewData(context?.getString(R.string.num_followers, user.numFollowers))
            }
            // The user's own profile gets the self wording, and any other profile gets its first
            // name inserted. Genders other than MALE use the female strings in both branches.
            if (UserDataManager.getInstance().isCurrentUser(user)) {
                requireView().findViewById<HTextView>(R.id.friends_followers_empty_string_one).text = requestManager.getString(R.string.inline_new_followers_empty_self_string_one)
                requireView().findViewById<HTextView>(R.id.friends_followers_empty_string_two).text = requestManager.getString(when (user.gender) {
                    Gender.MALE -> R.string.inline_new_followers_empty_self_string_two_male
                    Gender.FEMALE -> R.string.inline_new_followers_empty_self_string_two_female
                    else -> R.string.inline_new_followers_empty_self_string_two_female
                })
            } else {
                requireView().findViewById<HTextView>(R.id.friends_followers_empty_string_one).text = requestManager.getFormattedString(R.string.inline_new_followers_empty_other_string_one, user.firstName)
                requireView().findViewById<HTextView>(R.id.friends_followers_empty_string_two).text = getText(when (user.gender) {
                    Gender.MALE -> R.string.inline_new_followers_empty_other_string_two_male
                    Gender.FEMALE -> R.string.inline_new_followers_empty_other_string_two_female
                    else -> R.string.inline_new_followers_empty_other_string_two_female
                })
            }
        }
    }

    /**
     * Sets loadMore as the adapter's load more callback, so further pages are requested through
     * the view model.
     */
    private fun setUpAdapter() {
        friendsAdapter = FriendsAdapter()

        friendsAdapter?.setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
            override fun onLoadMore() = viewModel.loadMore()
        })

        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).adapter = friendsAdapter
    }

    private fun observeViewModel() {
        // The observers are tied to the fragment's lifecycle and registered once in onCreate, not
        // once per view.
        viewModel.friendsList.observe(this) { list: List<String> ->
            onFollowersChanged(list)
        }
        viewModel.stateLiveData.observe(this) { state: ConsumableValue<*> ->
            onLoadStateChanged(state)
        }
    }

    private fun onFollowersChanged(list: List<String>) {
        // The adapter is created on the first list update and reused afterwards; each later update
        // only replaces its data.
        if (friendsAdapter == null) {
            setUpAdapter()
        }
        friendsAdapter?.updateData(list)
    }

    private fun onLoadStateChanged(state: ConsumableValue<*>) {
        // When consume returns null, the method stops before touching any view.
        val loadingState = state.consume() as LoadingState? ?: return
        // updateFooters runs first and hides the refresh row and the empty layout, so the checks
        // below only turn things back on.
        updateFooters()
        // Not loaded, zero items and not ready means an empty result: the empty layout replaces
        // the counter and the loading indicator.
        if (!viewModel.isLoaded
                && viewModel.itemCount == 0
                && !viewModel.isReady) {
            requireView().findViewById<LinearLayout>(R.id.friends_followers_empty)?.visibility = View.VISIBLE
            counterHeaderCell.visibility = View.GONE
            requireView().findViewById<HLoadingIndicator>(R.id.friends_followers_loading)?.visibility = View.GONE
        }
        // Only load more states control the refresh row, which shows while loading and hides when
        // the load ends.
        if (LoadType.LOAD_MORE == loadingState.loadType) {
            refreshingFooter.visibility = if (loadingState.isLoading) View.VISIBLE else View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val userId = arguments?.getString("user_id") ?: ""

        // The provider returns the same view model for this fragment each time it is recreated,
        // and userId is set on it again.
        ViewModelProvider(this).get(FriendsFollowersViewModel::class.java).apply {
            this.userId = userId
            tabType = 0
        }.let { viewModel = it }

        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_list_friends_followers_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The loading indicator starts visible and the empty layout hidden until the first state
        // arrives.
        requireView().findViewById<HLoadingIndicator>(R.id.friends_followers_loading).setIconDrawableId(R.drawable.vector_footsteps_fill)
        requireView().findViewById<LinearLayout>(R.id.friends_followers_empty).visibility = View.GONE

        refreshingFooter = RefreshFooterLayout(requireContext())
        refreshingFooter.failedToRefreshView.setOnClickListener { onRetryClick(it) }

        requireView().findViewById<HLoadingIndicator>(R.id.friends_followers_loading).visibility = View.VISIBLE

        counterHeaderCell = CounterHeaderView(context)
        counterHeaderCell.visibility = View.GONE
        // The counter goes in through addFooter while the other two rows use addHeader;
        // updateFooters removes and re-adds only those two.
        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).addFooter(counterHeaderCell)
        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).addHeader(refreshingFooter)
        // Reattaches an adapter built for an earlier view, because setUpAdapter runs only when no
        // adapter exists.
        friendsAdapter?.let { requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).adapter = it }

        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).setOnItemClickListener { parent: RecyclerView, view: View, position: Int, id: Long ->
            onItemClick(parent, view, position, id)
        }

        selfTextFooter = CenteredTextView(requireContext())
        selfTextFooter.setMarginsFromResources(R.dimen.spacing_ultra_large, R.dimen.spacing_massive, R.dimen.spacing_ultra_large, R.dimen.spacing_massive)
        selfTextFooter.text = getText(R.string.inline_new_followers_footer_self)
        // The self text starts attached, and the first updateFooters call removes it unless its
        // conditions hold.
        requireView().findViewById<HeaderRecyclerView>(R.id.friends_followers_list).addHeader(selfTextFooter)

        // The counter reads the follower count of the user's profile details, which may be older
        // than the list: they are fetched again and the counter set once more from them.
        updateEmptyState()
        UserInfoTask(viewModel.userId).setFullData(true).fetch().onSuccess { if (view != null) updateEmptyState() }
    }

    override fun onHidden() {
        // Returns the list to its top when the screen is hidden.
        view?.findViewById<HeaderRecyclerView>(R.id.friends_followers_list)?.scrollToPosition(0)

        view?.findViewById<RecyclerView>(R.id.friends_followers_list)?.scrollBy(0, -300)
    }

    override fun markActive() {
        super.markActive()

        // Logs the visit together with whether the list belongs to the current user.
        AppEvents.ProfileEvents.logProfileListFollowers(viewModel.isCurrentUser)
    }

    companion object {
        private val TAG = FollowersListFragment::class.java.simpleName

        fun createArguments(userId: String): Bundle {
            return Bundle().apply {
                putString("user_id", userId)
            }
        }
    }

}
