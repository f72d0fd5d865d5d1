/*
 * Lists conversations in a HeaderRecyclerView whose ConversationAdapter reads from a
 * PendingConnectionsProvider, a paged Realm loader. The provider is created in onCreate and wired
 * up in onViewCreated as both the page-change target and the callback of this fragment. Its change
 * listener is dropped in onPause and restored in onResume, and its callback is cleared in
 * onDestroyView. Pull-to-refresh, or a change in the current user's friend count, starts a
 * conversation-list sync whose completion stops the spinner and notifies the parent
 * ConnectionsFragment. A tap opens the chat, and a long press offers to delete the conversation.
 */
package com.hello.hello.connections

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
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

/**
 * This fragment shows all the current conversations.
 */
class ConversationsFragment() : BaseMainScreen(), RealmBasePagedLoader.PageChangeListener, PendingConnectionsProvider.PendingConnectionsListener {
    
    
    companion object {
        /**
         * Tag for the error logged in onConnectionsLoaded.
         */
        private val TAG = ConversationsFragment::class.java.simpleName
        
        /**
         * Factory; the fragment takes no arguments.
         */
        fun create() = ConversationsFragment()
    }
    
    private var emptyView: ConnectionsEmptyView? = null
    private var adapter: ConversationAdapter? = null
    /**
     * Friend count last seen; when the user's numFriends differs from it, updateFriendCount starts
     * a reload.
     */
    private var friendCount = 0
    private var currentUser: RUser? = null
    private var loadingIndicator: HLoadingIndicator? = null
    
    
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var provider: RealmBasePagedLoader<RConversation>
    
    
    private fun handleItemClick(parent: RecyclerView, view: View, position: Int, id: Long) {
        openChat(position)
    }
    
    /**
     * Returns the dialog result, so a long press is consumed only when an item exists at that
     * position.
     */
    private fun handleItemLongClick(parent: RecyclerView, view: View, position: Int, id: Long): Boolean {
        return showDeleteDialog(position)
    }
    
    private fun handleRefresh() = loadConnections()
    
    /**
     * Starts the sync without waiting for it and then turns the spinner on. The sync is bound to
     * lifecycleTracker and reports to onConnectionsLoaded.
     */
    private fun loadConnections() {
        ConversationSync
                .syncConversationList(null, false)
                .bindTo(lifecycleTracker)
                .onComplete(::onConnectionsLoaded)
        
        requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).isRefreshing = true

    }
    
    /**
     * An error is only logged, so success and failure end the same way. The parent is notified
     * only while the spinner is still on, so if onLoaded already turned it off, onRefreshFinished
     * is not called. parentFragment must be a ConnectionsFragment, or the cast throws.
     */
    private fun onConnectionsLoaded(result: ListResult<Void>?, throwable: TaskException?) {
        throwable?.let {
            Log.e(TAG, "Error", it)
        }
        if (requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).isRefreshing) {
            requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).isRefreshing = false
            (parentFragment as ConnectionsFragment).onRefreshFinished()
        }
    }

    
    /**
     * Opens the chat screen for the selected conversation.
     */
    private fun openChat(position: Int) {
        // Does nothing when there is no adapter yet or no item at the position.
        val conversation = adapter?.getItem(position) ?: return
        val participantId = conversation.participantUserId
        val conversationId = conversation.conversationId
        val intent = NewChatActivity.createIntent(requireActivity(), participantId, conversationId, false, false)
        startActivity(intent)
    }
    
    private fun showDeleteDialog(position: Int): Boolean {
        val conversation = adapter?.getItem(position) ?: return false
        
        // looking up the participant by its primary key
        val realmQueries = RealmQueries.withMainRealm()
        val query = realmQueries.realm.where(RUser::class.java)
        // Reads RUser's primary-key field name from the Realm schema and matches it against
        // participantUserId. The !! throws if RUser is missing from the schema.
        val primaryKey = realmQueries.realm.schema.get(RUser::class.java.simpleName)!!.primaryKey
        val user = query.equalTo(primaryKey, conversation.participantUserId).findFirst()
        
        // If the participant is not stored locally, a generic message replaces the one that uses
        // the user's first name.
        val message = if (user == null) {
            getString(R.string.dialog_delete_connection_backup_message)
        } else {
            getString(R.string.dialog_delete_connection_message_formatted, user.firstName)
        }
        
        MaterialAlertDialogBuilder(requireActivity(), R.style.DialogWithCorners)
                .setTitle(R.string.dialog_delete_connection_title)
                .setMessage(message)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_delete) { _, _ -> deleteConversation(conversation) }
                .show()
        // True tells the long-click listener that the press was handled.
        return true
    }
    
    /**
     * Deletes the described conversation.
     */
    private fun deleteConversation(conversation: RConversation) {
        // A failed deletion is reported as a toast on the activity.
        ConversationSync
                .deleteConversation(conversation.conversationId)
                .bindTo(lifecycleTracker)
                .toastError(requireActivity())
    }
    
    /**
     * Reloads only when numFriends differs from the cached count, with a missing user counted as
     * 0. E.g. if the cached count is 3 and numFriends is now 4, friendCount becomes 4 and a sync
     * starts; a later call while it is still 4 does nothing.
     */
    private fun updateFriendCount() {
        if ((currentUser?.numFriends ?: 0) != friendCount) {
            friendCount = currentUser?.numFriends ?: 0
            loadConnections()
        }
    }

    
    /**
     * Shows the loading header and hides the empty-state header while a load runs.
     */
    override fun onLoading() {
        loadingIndicator?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The provider outlives each view, so its links to this fragment are made in onViewCreated
        // and undone in onDestroyView.
        provider = PendingConnectionsProvider()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.connection_sub_fragment, container, false)
    
    /**
     * Clears the provider's callback so it cannot reach this fragment while it has no view;
     * onViewCreated sets it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        
        (provider as PendingConnectionsProvider).callback = null
    }
    
    override fun onPause() {
        super.onPause()
        
        // Stops page-change notifications while paused.
        provider.clearChangeListener()
    }
    
    override fun onResume() {
        super.onResume()
        
        provider.setChangeListener(this)
        // Redraws the list because page changes made while paused were not reported, then checks
        // whether the friend count changed meanwhile.
        adapter?.notifyDataSetChanged()
        updateFriendCount()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // fetching the current user
        currentUser = RealmQueries.withMainRealm().findCurrentUser()
        // Sets the baseline for updateFriendCount, so the first onResume does not start an extra
        // sync.
        friendCount = currentUser?.numFriends ?: 0
        
        // loading view
        loadingIndicator = HLoadingIndicator(requireActivity())
        // The loading indicator becomes the first header and starts hidden until onLoading shows
        // it.
        loadingIndicator?.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        loadingIndicator?.let {
            requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).addHeader(it)
            it.visibility = View.GONE
        }
        
        // empty view
        emptyView = ConnectionsEmptyView(requireActivity())
        emptyView?.let {
            requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).addHeader(it)
        }
        
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).setOnItemClickListener { parent: RecyclerView, view: View, position: Int, id: Long ->
            handleItemClick(parent, view, position, id)
        }
        
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).setOnItemLongClickListener { parent: RecyclerView, view: View, position: Int, id: Long ->
            handleItemLongClick(parent, view, position, id)
        }
        
        requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).setOnRefreshListener { handleRefresh() }
        // The spinner is on from the start; onLoaded or onConnectionsLoaded turns it off.
        requireView().findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).isRefreshing = true
        
        provider.setChangeListener(this)
        (provider as PendingConnectionsProvider).callback = this
        
        // setting the adapter
        adapter = ConversationAdapter(provider)
        requireView().findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview).adapter = adapter
    }
    
    override fun onPageChanged(loader: BasePagedLoader<*>) {
        adapter?.notifyDataSetChanged()
    }
    
    override fun onHidden() {
        // Jumps to the first position, then scrolls up another 300 pixels, so the list rests at
        // its top.
        view?.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)?.scrollToPosition(0)
        view?.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)?.scrollBy(0, -300)
    }
    
    override fun markActive() {
        super.markActive()
        
        // Re-checks the friend count each time this screen becomes active.
        updateFriendCount()
    }
    
    override fun onRefreshing() {
        // Shows the spinner and hides the empty-state header during a refresh.
        view?.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)?.isRefreshing = true
        emptyView?.visibility = View.GONE
    }
    
    override fun onLoaded() {
        view?.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)?.isRefreshing = false
        loadingIndicator?.visibility = View.GONE

        // Once no more pages remain, the empty-state header is shown and told whether the list is
        // truly empty: an itemCount of 0 passes true, and any loaded conversations pass false.
        // While pages remain, the header stays hidden.
        if (!provider.hasMore()) {
            emptyView?.visibility = View.VISIBLE
            emptyView?.setNoConversations(provider.itemCount == 0)
        } else
            emptyView?.visibility = View.GONE
    }
    
    override fun onError() {
        loadingIndicator?.visibility = View.GONE

        // Same as onLoaded, except the spinner is left as it is and setNoConversations always gets
        // false.
        if (!provider.hasMore()) {
            emptyView?.visibility = View.VISIBLE
            emptyView?.setNoConversations(false)
        } else
            emptyView?.visibility = View.GONE
    }
}
