/*
 * Shows a paged, searchable list of one user's friends, with a count row, an empty-state panel and
 * an invite row around it. onCreate gets FriendsViewModel, sets its userId from the arguments and
 * observes its users and loadingStates. A new users list creates the adapter on first use,
 * refreshes the counter and empty texts and hands the list to the adapter. Each loading state
 * recomputes which extra views are shown. onViewCreated builds the count and invite rows and wires
 * the search watcher, scroll listener and item clicks into the recycler view, then runs both
 * update methods once.
 */
package com.hello.hello.profile.friends_followers.list

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.friends.invite_contacts.InviteContactsFragment
import com.hello.hello.friends.views.FriendFooterView
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.NewSearchBarView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.friends_followers.CounterHeaderView
import com.hello.hello.service.AppEvents
import com.hello.hello.service.UserDataManager

class FriendsFragment : BaseMainScreen(), FriendFooterView.Listener {

    /**
     * Created by setupAdapter on the first users emission, not in onViewCreated; it outlives the
     * view and is reattached when the view is rebuilt.
     */
    private var adapter: BaseListAdapter<RUser>? = null

    /**
     * Both lateinit fields are assigned in onViewCreated, so updateFooterVisibility and
     * updateCounterText must not run before the view exists.
     */
    private lateinit var selfTextFooter: FriendFooterView
    private lateinit var counterHeaderCell: CounterHeaderView

    /**
     * Replaced in onCreate by the ViewModelProvider instance; the instance built here only fills
     * the field until then.
     */
    private var viewModel = FriendsViewModel()

    /**
     * Sends the search bar's text to the view model, then, for non-empty text, shows a count taken
     * from the users list held at that moment: the "one result" string for exactly one user,
     * otherwise the formatted size.
     */
    private val searchWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            viewModel.search(requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).text)
            // Update the counter text
            if (s.length > 0) {
                if (viewModel.users.value?.size == 1) {
                    counterHeaderCell.setViewData(context?.getString(R.string.one_result))
                } else {
                    counterHeaderCell.setViewData(context?.getString(R.string.num_results, viewModel.users.value?.size))
                }
            }
        }
    }

    /**
     * The position indexes the view model's current users list, and the user id found there picks
     * the profile to open.
     */
    private fun openProfile(recyclerView: RecyclerView, view: View, position:  Int, id: Long) {
        activity?.run {
            val profileId = viewModel.users.value?.get(position)?.userId
            startActivity(profileId?.let { NewProfileActivity.createIntent(this, it) })
        }
    }

    /**
     * Only the start of a drag reacts, and only while the search field has focus: focus is cleared
     * and finishHost is called, while other scroll states do nothing.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                if(requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).findViewById<HEditText>(ViewIds.searchBarEditText).isFocused) {
                    requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).findViewById<HEditText>(ViewIds.searchBarEditText).clearFocus()
                    finishHost()
                }
            }
        }
    }

    /**
     * Recomputes the visibility of the invite row, empty panel, search container, count row and
     * loading indicator. Later checks override earlier ones; for example, the empty case hides the
     * count row even when numFriends is positive.
     */
    private fun updateFooterVisibility() {
        val user = viewModel.getUser()
        // Start with both hidden; only the last two checks switch them on again.
        selfTextFooter.visibility = View.GONE
        view?.findViewById<HLinearLayout>(ViewIds.emptyLayout)?.visibility = View.GONE

        // The search box appears only at 20 or more friends: 19 hides it and 20 shows it. A user
        // not found counts as 0.
        if ((user?.numFriends ?: 0) >= 20) {
            view?.findViewById<HLinearLayout>(ViewIds.searchContainer)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<HLinearLayout>(ViewIds.searchContainer)?.visibility = View.GONE
        }

        if ((user?.numFriends ?: 0) > 0) {
            counterHeaderCell.visibility = View.VISIBLE
        } else {
            counterHeaderCell.visibility = View.GONE
        }

        // Loaded rows show the count row whatever numFriends says, and the spinner is hidden.
        if (viewModel.getUserCount() > 0) {
            counterHeaderCell.visibility = View.VISIBLE
            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }

        // The empty panel needs all three: loading has stopped, no users are loaded and no further
        // page remains.
        if (!viewModel.isLoadingState() && viewModel.getUserCount() == 0 && !viewModel.hasMore()) {
            view?.findViewById<HLinearLayout>(ViewIds.emptyLayout)?.visibility =  View.VISIBLE
            counterHeaderCell.visibility = View.GONE

            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }

        // The invite row shows only below a non-empty, fully loaded list, and only when
        // isUserFriend is true, which means the viewed id is the current user's.
        if (!viewModel.isLoadingState() && viewModel.getUserCount() > 0 && !viewModel.hasMore() && viewModel.isUserFriend()) {
            selfTextFooter.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when the user record is not found locally. The count uses the singular string
     * only for exactly 1; 0 or 5, for example, use the formatted string. The empty texts depend on
     * whether this is the current user and on gender: MALE gets the male strings and any other
     * value gets the female ones.
     */
    private fun updateCounterText() {
        val user = viewModel.getUser()
        if (user != null) {
            if (user.numFriends == 1) {
                counterHeaderCell.setViewData(context?.getString(R.string.communities_one_friend))
            } else {
                counterHeaderCell.setViewData(context?.getString(R.string.communities_friends_formatted, user.numFriends))
            }

            if (UserDataManager.getInstance().isCurrentUser(user)) {
                requireView().findViewById<HTextView>(ViewIds.emptyTextOne).text = requestManager.getString(R.string.inline_new_friends_empty_self_string_one)
                requireView().findViewById<HTextView>(ViewIds.emptyTextTwo).text = requestManager.getString(if (user.gender == Gender.MALE) R.string.inline_new_friends_empty_self_string_two_male else R.string.inline_new_friends_empty_self_string_two_female)
            } else {
                requireView().findViewById<HTextView>(ViewIds.emptyTextOne).text = requestManager.getFormattedString(R.string.inline_new_friends_empty_other_string_one, user.firstName)
                requireView().findViewById<HTextView>(ViewIds.emptyTextTwo).text = getText(if (user.gender == Gender.MALE) R.string.inline_new_friends_empty_other_string_two_male else R.string.inline_new_friends_empty_other_string_two_female)
            }
        }

    }

    /**
     * The adapter's load-more callback is the only place here that asks the view model for another
     * page.
     */
    private fun setupAdapter() {
        adapter = UserListAdapter().also {
            it.setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.loadMoreIfNeeded()
                }
            })

            requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).adapter = it
        }
    }

    private fun observeViewModel(){
        // Both observers use the fragment's lifecycle, not the view's, and are registered once,
        // from onCreate.
        viewModel.users.observe(this) {
            onUsersChanged(it)
        }
        viewModel.loadingStates.observe(this) {
            onStateChanged(it)
        }
    }

    /**
     * The counter text is refreshed before the adapter receives the new list.
     */
    private fun onUsersChanged(list: List<RUser>) {
        if (adapter == null) {
            setupAdapter()
        }

        updateCounterText()

        adapter?.updateData(list)
    }

    private fun onStateChanged(state: ConsumableValue<LoadingState>) {
        // Visibility is recomputed only when consume() yields a value.
        if (state.consume() != null) {
            updateFooterVisibility()
        }
    }

    /**
     * Casts the host to BaseActivity, so any other host activity throws ClassCastException.
     */
    override fun onButtonClicked() {
        (activity as BaseActivity).startFragment(InviteContactsFragment.newInstance())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting userId makes the view model build its loader, so this must come before the
        // observers are registered.
        viewModel = ViewModelProvider(this).get(FriendsViewModel::class.java).also {
            it.userId = arguments?.getString(KEY_USER_ID) ?: ""
        }

        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set the layout for this fragment.
        return inflater.inflate(R.layout.new_list_friends_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The empty panel starts hidden until updateFooterVisibility decides.
        requireView().findViewById<HLinearLayout>(ViewIds.emptyLayout).visibility = View.GONE
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).setIconDrawableId(R.drawable.vector_library_friends)

        // The count row starts hidden and is added to the recycler view as a footer.
        counterHeaderCell = CounterHeaderView(context)
        counterHeaderCell.visibility = View.GONE

        requireView().findViewById<NewSearchBarView>(ViewIds.searchBar).addTextWatcher(searchWatcher)

        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).also {
            it.addFooter(counterHeaderCell)
        }
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addOnScrollListener(scrollListener)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).setOnItemClickListener { recyclerView, view, position, id ->
            openProfile(recyclerView, view, position, id)
        }
        // When the view is rebuilt, the existing adapter is reattached. On the first creation
        // adapter is still null, and setupAdapter attaches it when users first arrive.
        adapter?.let { requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).adapter = it }

        // The invite row is added as a header, and its button reaches onButtonClicked through the
        // listener.
        selfTextFooter = FriendFooterView(requireActivity())
        selfTextFooter.setText(R.string.inline_friends_string_invite_one)
        selfTextFooter.setListener(this@FriendsFragment)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addHeader(selfTextFooter)

        // This first pass makes the views match data the view model already holds, such as after
        // the view is rebuilt.
        updateCounterText()
        updateFooterVisibility()
    }

    /**
     * Jumps to position 0, then scrolls a further 300 px toward the top.
     */
    override fun onHidden() {
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.scrollToPosition(0)
        view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)?.scrollBy(0, -300)
    }

    override fun markActive() {
        super.markActive()
        // Logs whether the list shown belongs to the current user.
        AppEvents.ProfileEvents.logProfileListFriends(UserDataManager.getInstance().isCurrentUserId(viewModel.userId))
    }

    companion object {

        private val TAG = FriendsFragment::class.java.getSimpleName()

        const val KEY_USER_ID = "user_id"

        /**
         * Builds the bundle that onCreate reads under KEY_USER_ID.
         */
        fun createArguments(userId: String): Bundle {
            val args = Bundle()
            args.putString(KEY_USER_ID, userId)
            return args
        }
    }
}
