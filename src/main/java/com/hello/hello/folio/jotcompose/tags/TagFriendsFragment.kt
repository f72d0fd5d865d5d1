/*
 * Lets the user pick up to five friends to tag in a jot being composed. A FriendsList presenter
 * feeds paged users to a PagingAdapter, and taps on a row or a cell's profile area toggle ids in
 * selectedFriends, which starts as the ids given to newInstance. After each change the row, the
 * selected-users strip, the empty footer and the save button are redrawn. Save is enabled only
 * when the set of ids differs from the starting set, and it pushes the selection into a
 * NewJotComposePowerUpFragment found on the back stack before going back. The UI helpers use
 * requireView, so they must run only while the view exists.
 */
package com.hello.hello.folio.jotcompose.tags

import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.folio.jot_composition.activities.NewJotComposeActivity
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.friends.FriendsList
import com.hello.hello.friends.UsersView
import com.hello.hello.friends.views.FriendFooterView
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.SimpleTextWatcher
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.NewUserCell
import com.hello.hello.helpers.views.SearchBarView
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.NewJotComposeActionBar
import com.hello.hello.service.AppEvents
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader

class TagFriendsFragment : BaseFragment(), FriendsList.OnLoadStartListener, UsersView.UserClickListener, UsersView.RemoveClickListener, FriendFooterView.Listener, RealmBasePagedLoader.PageChangeListener {

    companion object {
        private val TAG = TagFriendsFragment::class.java.simpleName
        private const val BUNDLE_TAGGED_FRIENDS_KEY = "tagged_friends"

        /**
         * Stores the ids in the fragment arguments; onCreate reads them back under the same key.
         */
        fun newInstance(taggedIds: ArrayList<String>): TagFriendsFragment {
            val fragment = TagFriendsFragment()

            val bundle = Bundle()
            bundle.putStringArrayList(BUNDLE_TAGGED_FRIENDS_KEY, taggedIds)

            fragment.arguments = bundle

            return fragment
        }
    }


    /**
     * Snapshot of the ids at creation, filled once in onCreate and only read afterwards, by
     * updateSaveButton.
     */
    private val initialSelectedFriends: ArrayList<String> = ArrayList()
    /**
     * Working selection, assigned in onCreate, so it is set before onViewCreated or any click
     * handler reads it.
     */
    private lateinit var selectedFriends: ArrayList<String>
    private lateinit var adapter: PagingAdapter<RUser?>
    /**
     * Null until onViewCreated, which is why onLoadStart and onPause use safe calls on it.
     */
    private var presenter: FriendsList? = null
    /**
     * Recomputed on every updateSaveButton call from the current and initial id sets.
     */
    private var selectionChanged: Boolean = false

    /**
     * When a drag starts while the search field has focus, the field loses focus and finishHost
     * runs. It is added in onResume and removed in onPause, so it only fires while the fragment is
     * resumed.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (requireView().findViewById<SearchBarView>(ViewIds.searchBarView).editText.isFocused) {
                    requireView().findViewById<SearchBarView>(ViewIds.searchBarView).editText.clearFocus()
                    finishHost()
                }
            }
        }
    }

    /**
     * Called by the selected-friends strip: the id is dropped, then the list row at the
     * presenter's index for that user is redrawn along with the strip and save button.
     */
    override fun onUserClick(userId: String, position: Int) {
        selectedFriends!!.remove(userId)
        updateItemAndSelection(presenter!!.indexOfUser(userId))
    }

    /**
     * The view can be gone when loading starts, so the indicator lookup goes through view? rather
     * than requireView.
     */
    override fun onLoadStart() {
        Log.e(TAG, "in newTagFriendsFragment loadstart success")

        if (presenter != null) {
            presenter!!.resetLoadState()
        }
        if (view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator) != null) {
            view?.findViewById<HLoadingIndicator>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no list under the key, the selection starts empty.
        selectedFriends = arguments?.getStringArrayList(BUNDLE_TAGGED_FRIENDS_KEY) ?: arrayListOf()
        initialSelectedFriends.addAll(selectedFriends)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_jot_compose_tag_friends_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()

        // Load state is reset on pause, matching onLoadStart.
        presenter?.resetLoadState()
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).removeOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not just the first display.
        AppEvents.JotComposeEvents.logTagFriends()

        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).addOnScrollListener(scrollListener)
        // Redraws everything so the list and strip match the selection when the fragment comes
        // back. The change listener is registered afterwards so page changes notify the adapter.
        refreshAll()

        presenter?.setChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).setTitleText(requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).buildBoldSpan(resources.getString(R.string.tag_friends)).toString())
        requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).setBackgroundColor(ThemeColor.PRIMARY.getColor(activity))
        requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HTextView>(ViewIds.nextButton).text = requireContext().resources.getString(R.string.common_save)
        // Logs the event, goes back, then empties the working selection and hides the keyboard;
        // the cast needs the host to be a BaseActivity.
        ViewClickUtils.setOnClickAction(requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HImageView>(ViewIds.backButton)) {
            AppEvents.JotComposeEvents.logBackPressed("TAG_FRIENDS_PAGE")
            activity?.let { hostActivity ->
                hostActivity.onBackPressed()
                selectedFriends.clear()
                (hostActivity as BaseActivity).hideKeyboard()
            }
        }
        // Tapping the title jumps to the first item, then scrolls a further 300 pixels upward.
        ViewClickUtils.setOnClickAction(requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HTextView>(ViewIds.titleTextView)) {
            val recyclerView = this@TagFriendsFragment.view?.findViewById<HeaderRecyclerView>(ViewIds.recyclerView)
            recyclerView?.scrollToPosition(0)
            recyclerView?.scrollBy(0, -300)
        }

        // The same FriendsList backs both the presenter field and the adapter, so positions match
        // between them.
        val friendsList = FriendsList(this)
        presenter = friendsList
        adapter = object : PagingAdapter<RUser?>(friendsList) {
            override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
                return CellViewHolder(NewUserCell(parent.context))
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)

                val cell = holder.itemView as NewUserCell
                // The host activity must be a NewJotComposeActivity, or this cast throws. Its
                // draft's persona ids are passed to every cell.
                val activityDraft = (activity as NewJotComposeActivity).draft.personaIds
                val user = presenter!!.getItem(position)
                // A null user gives a null id, which selectedFriends never contains, so the cell
                // binds as unselected.
                val userId = user?.userId
                val isSelected = selectedFriends.contains(userId)
                // Profile taps toggle selection like row taps; the position is the one captured at
                // bind time.
                cell.replaceProfileClick(View.OnClickListener { toggleSelection(position) })
                cell.bindUser(user, activityDraft, isSelected)
            }
        }
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
        requireView().findViewById<HeaderRecyclerView>(ViewIds.recyclerView).setOnItemClickListener { _, _, position, _ -> toggleSelection(position) }
        requireView().findViewById<FriendFooterView>(ViewIds.friendFooterView).setText(R.string.inline_friends_string_invite_one)
        requireView().findViewById<FriendFooterView>(ViewIds.friendFooterView).setListener(this)
        requireView().findViewById<SearchBarView>(ViewIds.searchBarView).setNewStyle(true)
        requireView().findViewById<SearchBarView>(ViewIds.searchBarView).addTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Each text change hands the full query to the presenter.
                presenter?.setQuery(editable.toString())
            }
        })

        requireView().findViewById<UsersView>(ViewIds.selectedFriendsUsersView).fromNewJotCompose = true
        requireView().findViewById<UsersView>(ViewIds.selectedFriendsUsersView).setOnUserClickListener(this)
        requireView().findViewById<UsersView>(ViewIds.selectedFriendsUsersView).setOnRemoveClickListener(this)
        refreshAll()
    }

    /**
     * Any page change in the loader refreshes the whole list.
     */
    override fun onPageChanged(loader: BasePagedLoader<*>) {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Same steps as onUserClick, triggered by the strip's remove control.
     */
    override fun onRemoveClick(userId: String, position: Int) {
        selectedFriends!!.remove(userId)
        updateItemAndSelection(presenter!!.indexOfUser(userId))
    }

    /**
     * Shows a discard dialog; confirming opens FriendsActivity on tab 2 with the "tagged_friends"
     * action.
     */
    override fun onButtonClicked() {
        CommonHelpers.showCommonDialogWithRes(requireContext(), R.string.dialog_create_jot_discard_changes_title, R.string.dialog_create_jot_discard_changes_message, R.string.common_discard, {
            val intent = FriendsActivity.createIntentForTab(context, 2)
            intent.action = "tagged_friends"
            startActivity(intent)
        }, R.string.common_cancel)
    }

    /**
     * Updates the single item changed and the selection display saying how many are currently selected
     *
     * @param position The position of the item changed
     */
    private fun updateItemAndSelection(position: Int) {
        adapter.notifyItemChanged(position)
        requireView().findViewById<UsersView>(ViewIds.selectedFriendsUsersView).bindUserIds(selectedFriends)
        // The footer shows only while the adapter has no rows.
        requireView().findViewById<FriendFooterView>(ViewIds.friendFooterView).visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
        updateSaveButton()
    }

    /**
     * Updates everything in view
     */
    private fun refreshAll() {
        // Same as updateItemAndSelection, but redraws every row instead of one.
        adapter.notifyDataSetChanged()
        requireView().findViewById<UsersView>(ViewIds.selectedFriendsUsersView).bindUserIds(selectedFriends)
        requireView().findViewById<FriendFooterView>(ViewIds.friendFooterView).visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
        updateSaveButton()
    }

    /**
     * Adds or removes the tapped user's id, capped at five. With five already selected, tapping a
     * sixth friend changes nothing, but focus is still cleared and the row redrawn. If there is no
     * user or id at that position, it returns before anything else runs.
     */
    private fun toggleSelection(position: Int) {
        val user = presenter?.getItem(position)
        val userId = user?.userId ?: return

        if (selectedFriends.contains(userId)) {
            selectedFriends.remove(userId)

            AppEvents.JotComposeEvents.logFriendUntagged()
        } else {
            if (selectedFriends.size < 5) {
                AppEvents.JotComposeEvents.logFriendTagged()
                selectedFriends.add(userId)
            }
        }
        finishHost()
        requireView().findViewById<SearchBarView>(ViewIds.searchBarView).editText.clearFocus()
        updateItemAndSelection(position)
    }

    /**
     * Walks down the back stack from the given entry until the compose fragment is found and
     * passes the current tag selection to it
     */
    private fun refreshFragment(pos: Int) {
        // The recursion stops after the entry at index 0 has been inspected, and nothing happens
        // if no NewJotComposePowerUpFragment is found.
        if (pos >= 0) {
            val fm = activity?.supportFragmentManager
            if (fm != null) {
                // The back stack entry's name is used as the fragment tag, so this only finds
                // fragments added under a tag equal to their entry name.
                val tag = fm.getBackStackEntryAt(pos).name
                val fragment = fm.findFragmentByTag(tag)
                if (fragment is NewJotComposePowerUpFragment) {
                    fragment.usersView?.bindUserIds(selectedFriends)
                    // One or more tags shows the strip and hides the empty text. With none, the
                    // strip becomes INVISIBLE, keeping its space, and the empty text shows.
                    if (selectedFriends.size >= 1) {
                        fragment.usersView?.visibility = View.VISIBLE
                        fragment.emptyFriendsText?.visibility = View.GONE
                    } else {
                        fragment.usersView?.visibility = View.INVISIBLE
                        fragment.emptyFriendsText?.visibility = View.VISIBLE
                    }
                    // The count is passed on as well as the ids.
                    fragment.setTaggedCount(selectedFriends.size)
                } else {
                    refreshFragment(pos - 1)
                }
            }
        }
    }

    private fun updateSaveButton() {
        // The comparison ignores order, so removing a friend and adding them back counts as no
        // change. For example, [a, b] becoming [b, a] still equals [a, b].
        selectionChanged = selectedFriends.toSet() != initialSelectedFriends.toSet()
        if (selectionChanged) {
            // The click action is set again on each call while changed, and removed in the other
            // branch, so the save button only responds when the selection differs.
            requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HTextView>(ViewIds.nextButton).setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
            ViewClickUtils.setOnClickAction(requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HTextView>(ViewIds.nextButton)) {
                activity?.supportFragmentManager?.let { fm ->
                    AppEvents.JotComposeEvents.logFriendTagsSaved(selectedFriends.size)
                    // The search starts one entry below the top of the stack. With three entries
                    // it checks index 1, then index 0, then stops.
                    refreshFragment(fm.backStackEntryCount - 2)
                }
                finishHost()
                // Goes back after the compose fragment has received the selection.
                activity?.onBackPressed()
            }
        } else {
            requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HTextView>(ViewIds.nextButton).setTextColor(ThemeColor.DISABLED.getColor(requireContext()))
            // Clearing the listener disables save even if an action was set by an earlier call.
            requireView().findViewById<NewJotComposeActionBar>(ViewIds.actionBar).findViewById<HTextView>(ViewIds.nextButton).setOnClickListener(null)
        }
    }


    // ------------------------------------------
    // Private Nested Classes
    // ------------------------------------------
    private class CellViewHolder constructor(private val cell: NewUserCell) : RecyclerView.ViewHolder(cell)
}
