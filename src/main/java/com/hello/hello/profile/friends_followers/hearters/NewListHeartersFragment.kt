/*
 * Shows the users who hearted a profile, below a heart count, with texts for an empty list. The
 * user id arrives in the arguments and goes to a FriendsFollowersViewModel whose list and loading
 * state the fragment observes. A new list fills a FriendsAdapter made on first use. Each new state
 * rebuilds the extra rows around the list and toggles the empty view and the loading indicator.
 * Reaching the end of the list asks the view model for more, and the failed-refresh row retries.
 * The count and the empty texts come from the view model's user and are refreshed after a full
 * profile fetch.
 */
package com.hello.hello.profile.friends_followers.hearters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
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
import com.hello.hello.service.AppEvents.ProfileEvents
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask

class NewListHeartersFragment : BaseMainScreen() {
    private var adapter: FriendsAdapter? = null
    /**
     * Replaced in onCreate by the provider's instance before any observer is attached, so only
     * that instance drives the screen.
     */
    private var viewModel: FriendsFollowersViewModel = FriendsFollowersViewModel()

    private lateinit var refreshingFooter: RefreshFooterLayout
    private lateinit var counterHeaderCell: CounterHeaderView
    private lateinit var selfTextFooter: CenteredTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument leaves the id empty rather than failing.
        val userId = arguments?.getString("user_id") ?: ""
        viewModel = ViewModelProvider(this).get(FriendsFollowersViewModel::class.java).apply {
            this.userId = userId
            tabType = 1
        }
        // Observers use the fragment itself as lifecycle owner, so they are registered once per
        // fragment, not once per view.
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_list_friends_followers_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(ViewIds.emptyLayout).setVisibility(View.GONE)
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setIconDrawableId(R.drawable.vector_heart_fill)
        refreshingFooter = RefreshFooterLayout(requireContext())
        counterHeaderCell = CounterHeaderView(context)

        refreshingFooter.failedToRefreshView.setOnClickListener{ onRetryClick(it) }

        // The indicator stays visible until the first state with items hides it in updateFooters,
        // or until an empty result hides it in onStateChanged.
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE
        // The refreshing row goes in as a header and the counter row as a footer. updateFooters
        // relies on this placement when it re-adds them.
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addHeader(refreshingFooter)
        counterHeaderCell.visibility = View.GONE
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addFooter(counterHeaderCell)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).setOnItemClickListener{ parent: RecyclerView, itemView: View, position: Int, id: Long ->  onItemClick(parent, itemView, position, id) }
        // If list data arrived while no view existed, the adapter made then is attached to the new
        // view here.
        adapter?.let { requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).adapter = it }

        selfTextFooter = CenteredTextView(requireContext()).apply {
            setMarginsFromResources(R.dimen.spacing_ultra_large, R.dimen.spacing_massive, R.dimen.spacing_ultra_large, R.dimen.spacing_massive)
            text = getText(R.string.inline_new_hearts_footer_self)
        }

        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addHeader(selfTextFooter)

        updateHeader()
        // The heart count comes with the user's profile details: fetched again, as the list is.
        UserInfoTask(viewModel.userId).setFullData(true).fetch().onSuccess { if (view != null) updateHeader() }

    }

    override fun onHidden() {
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.let {
            it.scrollToPosition(0)
            // Scrolling past position 0 by another 300 pixels upward also pulls any header rows
            // fully into view.
            it.scrollBy(0, -300)
        }
    }

    override fun markActive() {
        super.markActive()

        ProfileEvents.logProfileListHearts(viewModel.isCurrentUser)
    }

    private fun onRetryClick(view: View) {
        // With nothing loaded yet, the first page is requested. Otherwise the whole list is
        // reloaded from its start.
        if (viewModel.friendsList.value.isNullOrEmpty()) viewModel.loadMore()
        else viewModel.reload()
    }

    private fun onItemClick(parent: RecyclerView, itemView: View, position: Int, id: Long) {
        val context = hostActivity
        if (context != null) {
            // The position is used directly as an index into the view model's list, so the adapter
            // rows must match that list one for one.
            viewModel.friendsList.value?.get(position)?.let {
                context.startActivity(NewProfileActivity.createIntent(requireActivity(), it))
            }
        }
    }

    /**
     * Both extra rows are removed and the refreshing row is re-added hidden, so every state starts
     * from the same layout. The extra rows then reappear only as the checks below decide.
     */
    private fun updateFooters() {
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).removeHeader(selfTextFooter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).removeHeader(refreshingFooter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addHeader(refreshingFooter)
        refreshingFooter.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.emptyLayout)?.visibility = View.GONE

        // Always remove the self-talk footer first, it's only shown downstream if needed.
        if (viewModel.itemCount > 0) {
            counterHeaderCell.visibility = View.VISIBLE

            requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }

        // If there are items and this is the current user,
        // show the footer text instead of the refreshing footer.
        if (!viewModel.isLoaded && viewModel.itemCount > 0 && !viewModel.isReady && viewModel.isCurrentUser) {
            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addHeader(selfTextFooter)
            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).removeHeader(refreshingFooter)
        }
    }

    private fun updateHeader() {
        // Nothing changes while the view model has no user. The count and the empty texts wait for
        // the profile fetch.
        viewModel.user?.run {
            // Exactly 1 heart uses the singular string. Any other count, including 0, is formatted
            // into the plural one.
            if (numHearts == 1) {
                counterHeaderCell.setViewData(context?.getString(R.string.one_profile_heart))
            } else {
                counterHeaderCell.setViewData(context?.getString(R.string.num_profile_hearts, numHearts))
            }

            if (UserDataManager.getInstance().isCurrentUser((this))) {
                requireView().findViewById<HTextView>(ViewIds.emptyTextOne).text = requestManager.getString(R.string.inline_new_hearts_empty_self_string_one)
                // Any gender other than FEMALE takes the male strings, here and in the branch
                // below.
                requireView().findViewById<HTextView>(ViewIds.emptyTextTwo).text = requestManager.getString(if (gender == Gender.FEMALE) {
                    R.string.inline_new_hearts_empty_self_string_two_female
                } else {
                    R.string.inline_new_hearts_empty_self_string_two_male
                })
            } else {
                requireView().findViewById<TextView>(ViewIds.emptyTextOne).text = requestManager.getFormattedString(if (gender == Gender.FEMALE) {
                    R.string.inline_new_hearts_empty_other_string_one_female
                } else {
                    R.string.inline_new_hearts_empty_other_string_one
                }, firstName)

                requireView().findViewById<HTextView>(ViewIds.emptyTextTwo).text = getText(if (gender == Gender.FEMALE) {
                    R.string.inline_new_hearts_empty_other_string_two_female
                } else {
                    R.string.inline_new_hearts_empty_other_string_two_male
                })
            }
        }
    }

    private fun setupAdapter() {
        // Built lazily on the first list, because the list can arrive before a view exists. It is
        // then set on the current view.
        adapter = FriendsAdapter().apply {
            setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    // The adapter calls this when its end is reached. The view model decides
                    // whether another page exists.
                    viewModel.loadMore()
                }
            })
        }
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.friendsList.observe(this) { list: List<String> ->
            onHeartersChanged(list)
        }

        viewModel.stateLiveData.observe(this) { state: ConsumableValue<*> ->
            this.onStateChanged(state)
        }
    }

    private fun onHeartersChanged(list: List<String>) {
        if (adapter == null) {
            setupAdapter()
        }
        adapter?.updateData(list)
    }

    private fun onStateChanged(value: ConsumableValue<*>) {
        // consume yields null for a value already handled, and the method then stops, so each
        // state change acts once.
        val state: LoadingState = value.consume() as LoadingState? ?: return

        updateFooters()

        // With no items and nothing loaded or ready, the empty texts replace both the counter and
        // the spinner.
        if (!viewModel.isLoaded && viewModel.itemCount == 0 && !viewModel.isReady) {
            requireView().findViewById<LinearLayout>(ViewIds.emptyLayout)?.visibility = View.VISIBLE
            counterHeaderCell.visibility = View.GONE

            requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }
        // Only LOAD_MORE states show the refreshing row while loading. Other load types leave it
        // hidden as updateFooters set it.
        if (state.loadType == LoadType.LOAD_MORE) {
            refreshingFooter.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val TAG = NewListHeartersFragment::class.java.simpleName

        fun createArguments(userId: String): Bundle {
            val args = Bundle()
            // The key must match the one read in onCreate.
            args.putString("user_id", userId)
            return args
        }
    }
}
