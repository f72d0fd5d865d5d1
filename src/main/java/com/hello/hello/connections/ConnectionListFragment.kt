package com.hello.hello.connections

import app.builders.OptionsDialogBuilder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.hello.application.R
import com.hello.hello.chat.NewChatActivity
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HSwipeRefreshLayout
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.BaseMainScreen
import com.hello.hello.models.realm.RConversation
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync

/**
 * Presenter for the Connection List view. Displays a list of the user's connections.
 */
class ConnectionListFragment : BaseMainScreen(), RealmBasePagedLoader.PageChangeListener, FriendConnectionsProvider.FriendConnectionsListener {

  companion object {
    private val TAG = ConnectionListFragment::class.java.simpleName

    /**
     * Creates a new instance of [ConnectionListFragment].
     * @return the newly created instance of [ConnectionListFragment].
     */
    fun newInstance() = ConnectionListFragment()
  }

  private var emptyStateView: ConnectionsEmptyView? = null
  private var friendCount: Int = 0
  private var currentUser: RUser? = null
  private var loadingIndicator: HLoadingIndicator? = null
  /**
   * This is set in onCreate, so every later lifecycle method can use it.
   */
  private lateinit var provider: RealmBasePagedLoader<RConversation>
  private var adapter: ConversationAdapter? = null

  /**
   * Opens a new chat window using the information from the specified row on the list.
   *
   * @param row row on the list of conversations that was clicked.
   */
  private fun openChat(row : Int) {
    // Clicks that arrive before the adapter exists, or on rows with no item, are ignored.
    val loader = adapter?.getItem(row) ?: return
    val intent = NewChatActivity.createIntent(requireActivity(), loader.participantUserId, loader.conversationId, true, false)
    startActivity(intent)
  }

  /**
   * Displays a confirmation dialog asking the user if they really want to delete the conversation.
   * If the user confirms, the conversation is deleted.
   *
   * @param row the row on the list to delete.
   *
   * @return true if the dialog was created and displayed, false otherwise.
   */
  private fun confirmDeleteConnection(row : Int) : Boolean {
    val conversation = adapter?.getItem(row) ?: return false

    val realmQueries = RealmQueries.withMainRealm()
    val userId = conversation.participantUserId
    val realm = realmQueries.realm
    // The user is looked up by whatever field the schema marks as RUser's primary key, so that
    // field's name is not written here.
    val user = realm.where(RUser::class.java).equalTo(realmQueries.realm.schema[RUser::class.java.simpleName]!!.primaryKey, userId).findFirst()
    val msg : String

    // The participant may not be stored locally; the dialog then uses a message without a first
    // name.
    if (user == null) {
      msg = getString(R.string.dialog_delete_connection_backup_message)
    } else {
      msg = getString(R.string.dialog_delete_connection_message_formatted, user.firstName)
    }

    OptionsDialogBuilder.forContextWithTheme(requireActivity(), R.style.DialogWithCorners)
            .setTitle(R.string.dialog_delete_connection_title).setMessage(msg)
            .setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_delete, {
              // Deletion runs only on confirmation and is bound to the lifecycle tracker, with
              // errors handled against the screen's context.
              _, _ ->
              ConversationSync.deleteConversation(conversation.conversationId).bindTo(lifecycleTracker).toastError(requireActivity())
            }).show()

    // This result becomes the long-click listener's return value: true once the dialog is shown,
    // false when no item exists at the row.
    return true
  }

  /**
   * Creates the [provider].
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The provider is created once per fragment instance. Views may be rebuilt many times, and
    // onViewCreated registers the listener and callback again each time.
    this.provider = FriendConnectionsProvider()
  }

  /**
   * Creates the view from R.layout.connection_sub_fragment
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.connection_sub_fragment, container, false)
  }

  /**
   * Removes reference to [FriendConnectionsProvider.FriendConnectionsListener]
   */
  override fun onDestroyView() {
    super.onDestroyView()
    (provider as FriendConnectionsProvider).callback = null
  }

  /**
   * Pauses [provider] while the screen is not visible.
   */
  override fun onPause() {
    super.onPause()
    provider.clearChangeListener()
  }

  /**
   * Tell [provider] we now are interested in it's data.
   * Check that the friend count is still the same as previously.
   */
  override fun onResume() {
    super.onResume()

    // Listening restarts here after onPause paused the provider, and the list is redrawn in case
    // its data changed meanwhile.
    provider.setChangeListener(this)
    adapter?.notifyDataSetChanged()
    checkFriendCountChanged()
  }

  /**
   * Sets up the list with its header views, the click listeners and the pull-to-refresh.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    currentUser = RealmQueries.withMainRealm().findCurrentUser()
    // This snapshot is the baseline that checkFriendCountChanged compares against.
    friendCount = currentUser?.numFriends ?: 0

    // Configure RecyclerView references
    val content = HLoadingIndicator(requireActivity())
    this.loadingIndicator = content
    content.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    val recyclerView = (this.view!!.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview))
    // The loading indicator is added as a header before the footer, so it sits above the
    // empty-state view.
    recyclerView.addHeader(content)

    // Hide the loading indicator initially
    content.visibility = View.GONE

    // Configure footer view
    val footer = ConnectionsEmptyView(requireActivity())
    emptyStateView = footer
    recyclerView.addHeader(footer)


    // Configure a listener for press on each item
    recyclerView.setOnItemClickListener({
      _, _, i, _ -> openChat(i)
    })

    recyclerView.setOnItemLongClickListener { _, _, i, _ -> confirmDeleteConnection(i) }

    // Configure a listener for pull-to-refresh
    this.view!!.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).setOnRefreshListener { refreshConnections() }
    // The spinner shows from the start and stays until onLoaded or the refresh completion turns it
    // off.
    this.view!!.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).setRefreshing(true)

    provider.setChangeListener(this)
    (provider as FriendConnectionsProvider).callback = this

    // Create the adapter for the list
    this.adapter = ConversationAdapter(provider)
    (this.view!!.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)).setAdapter(adapter)
  }

  /**
   * Called when further data was loaded and rendered.
   */
  override fun onPageChanged(loader: BasePagedLoader<*>?) {
    adapter?.notifyDataSetChanged()
  }

  /**
   * Scrolls the list back to the top.
   */
  override fun onHidden() {
    view?.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)?.scrollToPosition(0)
    // A negative dy scrolls up by another 300 pixels.
    view?.findViewById<HeaderRecyclerView>(R.id.connectionsfragment_recyclerview)?.scrollBy(0, -300)
  }

  /**
   * Triggers a call to [checkFriendCountChanged]
   */
  override fun markActive() {
    super.markActive()
    checkFriendCountChanged()
  }

  /**
   * Shows the refresh indicator and hides the [emptyStateView].
   */
  override fun onRefreshing() {
    view?.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)?.setRefreshing(true)
    emptyStateView?.visibility = View.GONE
  }

  /**
   * Hides the refresh indicator and shows the [emptyStateView] once nothing more can be loaded.
   */
  override fun onLoaded() {
    view?.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout)?.setRefreshing(false)
    loadingIndicator?.visibility = View.GONE
    // The footer appears only when no more pages remain, and it shows the empty state only when
    // zero items were loaded.
    if (!provider.hasMore()) {
      emptyStateView?.visibility = View.VISIBLE
      emptyStateView?.setEmpty(provider.itemCount == 0)
    } else {
      emptyStateView?.visibility = View.GONE
    }
  }

  /**
   * Updates the [emptyStateView] based on whether the data could still be loaded.
   */
  override fun onError() {
    loadingIndicator?.visibility = View.GONE
    if (!provider.hasMore()) {
      emptyStateView?.visibility = View.VISIBLE
      // An error passes false here, so a failed load never looks like a list that loaded with no
      // items.
      emptyStateView?.setEmpty(false)
    } else {
      emptyStateView?.visibility = View.GONE
    }
  }

  /**
   * Sets [loadingIndicator]'s visibility to View.VISIBLE and
   * [emptyStateView]'s visibility to View.GONE
   */
  override fun onLoading() {
    loadingIndicator?.visibility = View.VISIBLE
    emptyStateView?.visibility = View.GONE
  }

  /**
   * Compares the friend count for the current user against last known cached friend count.
   * If there is a discrepancy then we refresh the entire list of connections.
   */
  private fun checkFriendCountChanged() {
    // A refresh runs only when the user's friend count differs from the cached one, and a missing
    // user counts as zero. The cache is updated before refreshing, so repeated resume or
    // activation calls trigger one refresh per change.
    if ((currentUser?.numFriends ?: 0) != friendCount) {
      friendCount = currentUser?.numFriends ?: 0
      refreshConnections()
    }
  }

  /**
   * Syncs all conversations and shows refresh loader.
   */
  private fun refreshConnections() {
    ConversationSync.syncConversationList(null, false).bindTo(lifecycleTracker).onComplete {
      _, error ->
      if(error != null) {
        Log.e(TAG,"Error",error)
      }
      // This screen must be hosted in a ConnectionsFragment, or the cast below throws.
      if(view!!.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).isRefreshing) {
        view!!.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).setRefreshing(false)
        (parentFragment as ConnectionsFragment).onConnectionsRefreshed()
      }
    }
    // The spinner is turned on right away; the completion callback turns it off again.
    view!!.findViewById<HSwipeRefreshLayout>(R.id.connectionsfragment_swiperefreshlayout).setRefreshing(true)
  }
}
