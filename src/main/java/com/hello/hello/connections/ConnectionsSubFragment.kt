/*
 * Shows the current user's conversations in a pull-to-refresh list. Tapping a row opens a chat,
 * and a long press offers to delete it. A ConversationListProvider, created in onCreate, pages
 * conversations from Realm, and ConversationAdapter reads from it. The provider reports load
 * states back through the listener overrides at the end, which toggle the swipe spinner, a loading
 * header and an empty-state header. Manual refreshes go through ConversationSync and finish in
 * onConnectionsLoaded, which notifies the parent ConnectionsFragment. onViewCreated must run
 * before any click, refresh or provider callback, since those use the adapter and views it sets
 * up.
 */
package com.hello.hello.connections

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.builders.OptionsDialogBuilder
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HSwipeRefreshLayout
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync

class ConnectionsSubFragment : BaseMainScreen(), RealmBasePagedLoader.PageChangeListener, ConversationListProvider.ConversationListListener {

    companion object Factory {
        private val LOG_TAG = ConnectionsSubFragment::class.java.simpleName

        fun newInstance(): ConnectionsSubFragment {
            val frag = ConnectionsSubFragment()

            return frag
        }
    }

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException. It is
     * typed as the base loader, which is why the code casts to ConversationListProvider wherever
     * it needs that class's own members.
     */
    private lateinit var provider: RealmBasePagedLoader<RConversation>

    private var currentUser: RUser? = null
    /**
     * Friend count seen at the last check, taken from currentUser in onViewCreated and compared
     * again in refreshIfFriendCountChanged.
     */
    private var cachedNumFriends: Int = 0
    private var emptyStateView: ConnectionsEmptyView? = null
    private var loadingIndicator: HLoadingIndicator? = null
    private var adapter: ConversationAdapter? = null

    private fun handleItemClick(parent: RecyclerView, itemView: View, position: Int, id: Long) {
        openConversation(position)
    }

    /**
     * Returning true consumes the long press; false, when no item exists at that position, lets it
     * pass on.
     */
    private fun handleItemLongClick(parent: RecyclerView, itemView: View, position: Int, id: Long): Boolean {
        return confirmDeleteConversation(position)
    }

    private fun handleRefresh() {
        refreshConnections()
    }

    private fun refreshConnections() {
        // Syncs with no page control and topOfSet false, then turns the spinner on;
        // onConnectionsLoaded turns it off again.
        ConversationSync.syncConversationList(null, false)
                .bindTo(lifecycleTracker)
                .whenDone { result, error -> onConnectionsLoaded(result, error) }

        (requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)).setRefreshing(true)
    }

    /**
     * Runs for success and failure alike; an error is only logged here.
     */
    private fun onConnectionsLoaded(result: ListResult<Void>?, error: TaskException?) {
        if (error != null) {
            Log.e(LOG_TAG, "Error", error)
        }

        val swipeRefresh = (requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout))

        // Checking isRefreshing means the parent hears about a refresh only if the spinner is
        // still on, so it is skipped when onDataLoaded already cleared it. The cast throws
        // ClassCastException if the parent is anything other than ConnectionsFragment.
        if (swipeRefresh.isRefreshing) {
            swipeRefresh.setRefreshing(false)
            (parentFragment as ConnectionsFragment).onChildRefreshed()
        }
    }

    private fun openConversation(position: Int) {
        // A position with no item returns without opening anything.
        val conversation = adapter?.getItem(position) ?: return

        startActivity(NewChatActivity.createIntent(requireActivity(), conversation.participantUserId, conversation.conversationId, false, true))
    }

    private fun confirmDeleteConversation(position: Int): Boolean {
        val conversation = adapter?.getItem(position) ?: return false
        val q = RealmQueries.createForCurrentRealm()
        // Look up the participant by the primary key of RUser.
        val query = q.realm.where(RUser::class.java)
        // The key field's name is read from the Realm schema instead of being written out; the !!
        // throws if RUser is missing from the schema.
        val primaryKey = q.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        val user: RUser? = query.equalTo(primaryKey, conversation.participantUserId).findFirst()

        // If the participant isn't stored locally, the generic message is used; otherwise
        // firstName, for example "Ana", fills the formatted message.
        val fname = if (user == null) { getString(R.string.dialog_delete_connection_backup_message) }
        else { getString(R.string.dialog_delete_connection_message_formatted, user.firstName) }

        OptionsDialogBuilder.forContextWithTheme(requireActivity(), R.style.DialogWithCorners)
                .setTitle(R.string.dialog_delete_connection_title)
                .setMessage(fname)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_delete) { dialogInterface, which -> deleteConnection(conversation, dialogInterface, which) }
                .show()

        // The long press counts as handled even if the dialog is later cancelled.
        return true
    }

    // Note that dialogInterface and which are not being used
    private fun deleteConnection(conversation: RConversation, dialogInterface: DialogInterface, which: Int) {
        // Failures are shown as a toast on the hosting activity.
        ConversationSync.deleteConversation(conversation.conversationId)
                .bindTo(lifecycleTracker)
                .toastError(requireActivity())
    }

    /**
     * A null currentUser counts as 0, matching the 0 cached in onViewCreated, so with no user this
     * never syncs. For example, with cached 4 and numFriends now 5, the cache becomes 5 and a sync
     * starts, and a second call at 5 does nothing.
     */
    private fun refreshIfFriendCountChanged() {
        // Refresh connections if the number of friends has changed.
        if (currentUser?.numFriends ?: 0 != cachedNumFriends) {
            cachedNumFriends = currentUser?.numFriends ?: 0

            refreshConnections()
        }
    }

    override fun showLoadingIndicator() {
        // Hides the empty-state header so it never shows together with the loading header.
        loadingIndicator?.visibility = View.VISIBLE
        emptyStateView?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must exist before onViewCreated, which registers listeners on it and hands it to the
        // adapter.
        provider = ConversationListProvider()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.connection_sub_fragment, container, false)
    }

    /**
     * Closes the provider and detaches this fragment as its callback once the view is gone, so the
     * provider keeps no reference to it.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        (provider as ConversationListProvider).close()
        (provider as ConversationListProvider).callback = null
    }

    override fun onResume() {
        super.onResume()

        // Rebinds all rows when the screen comes back, then resyncs only if the friend count
        // moved.
        adapter?.notifyDataSetChanged()

        refreshIfFriendCountChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rqueries = RealmQueries.createForCurrentRealm()
        currentUser = rqueries.findCurrentUser()
        // Baseline for refreshIfFriendCountChanged, captured when the view is built.
        cachedNumFriends = currentUser?.numFriends ?: 0

        loadingIndicator = HLoadingIndicator(requireActivity())
        loadingIndicator?.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The loading header is added before the empty-state header and stays hidden until
        // showLoadingIndicator.
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).addHeader(loadingIndicator!!)
        loadingIndicator?.visibility = View.GONE

        // Add empty view to the connections list.
        emptyStateView = ConnectionsEmptyView(requireActivity())
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).addHeader(emptyStateView!!)

        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).setOnItemClickListener { parent: RecyclerView, itemView: View, position: Int, id: Long -> this.handleItemClick(parent, itemView, position, id) }
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).setOnItemLongClickListener { parent: RecyclerView, itemView: View, position: Int, id: Long -> this.handleItemLongClick(parent, itemView, position, id) }
        (requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)).setOnRefreshListener { this.handleRefresh() }
        (requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)).setRefreshing(true)

        // Page changes arrive in onPageChanged and load states in the listener overrides below;
        // both are wired before the adapter is attached.
        provider.setChangeListener(this)

        (provider as ConversationListProvider).callback = this

        // The adapter pages from the same provider that this fragment listens to.
        adapter = ConversationAdapter(provider)
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).setAdapter(adapter)
    }

    override fun onHidden() {
        // Scroll the list back to the top.
        view?.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)?.scrollToPosition(0)
        // scrollToPosition alone only brings position 0 into view; the negative scrollBy of 300
        // pixels pulls any remaining offset back toward the top.
        view?.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)?.scrollBy(0, -300)
    }

    override fun markActive() {
        super.markActive()

        // Returning to this screen applies the same friend-count check as onResume.
        refreshIfFriendCountChanged()
    }

    override fun onPageChanged(loader: BasePagedLoader<*>?) {
        // Any page change rebinds the whole list.
        adapter?.notifyDataSetChanged()
    }

    override fun showRefreshing() {
        view?.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)?.setRefreshing(true)
        emptyStateView?.visibility = View.GONE
    }

    override fun onDataLoaded() {
        view?.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)?.setRefreshing(false)

        // The empty-state header appears only once no pages remain. With 0 items it gets
        // setEmpty(true), and with 12 items it gets setEmpty(false). While more pages remain it
        // stays hidden.
        if (!provider.hasMore()) {
            emptyStateView?.visibility = View.VISIBLE
            emptyStateView?.setEmpty(provider.itemCount == 0)
        } else {
            emptyStateView?.visibility = View.GONE
        }
    }

    override fun onLoadComplete() {
        loadingIndicator?.visibility = View.GONE

        // Same visibility rule as onDataLoaded, except that it always passes setEmpty(false) and
        // also hides the loading header.
        if (!provider.hasMore()) {
            emptyStateView?.visibility = View.VISIBLE
            emptyStateView?.setEmpty(false)
        } else {
            emptyStateView?.visibility = View.GONE
        }
    }
}
