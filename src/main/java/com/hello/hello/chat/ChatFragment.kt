/*
 * Shows a one-to-one chat screen: a ChatViewModel supplies the participant, message list, loading
 * state and refresh events through LiveData that onCreate observes, and each observer updates the
 * message list, empty state, header text or chat bar. The fragment hosts two child fragments, a
 * ChatBarFragment for typing and a ChatHeaderFragment inside the moving top bar, and wires the
 * accept and decline buttons of a request bar shown for pending connection requests. The list
 * treats position 0 as its bottom, and the top bar hides while the keyboard is open. While
 * resumed, a broadcast receiver registered for this conversation's deep links asks the view model
 * to refresh metadata, and onPause unregisters it.
 */
package com.hello.hello.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.DeepLinkReceiverRegistration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.enums.EntityType
import com.hello.hello.enums.PostContentType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.dialogs.OptionsMenuDialog
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HFrameLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setVisibleAnimated
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.MovingTopBar
import com.hello.hello.models.realm.RConnectionSuggestion
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync
import com.hello.hello.service.sync.NotificationSync

/**
 * Arguments come only through newInstance; onCreate reads them, builds the view model and starts
 * observing, and onViewCreated then builds the views and child fragments that the observers reach
 * through requireView.
 */
class ChatFragment : BaseFragment() {
    /**
     * Created on the first non-empty title from the view model and dropped when the title is
     * empty; the scroll listener ignores scrolling while it is null.
     */
    private var adapter: ChatAdapter? = null

    /**
     * Built once and reused whenever setupToolbar runs again.
     */
    private var toolbar: ChatActionBarView? = null
    
    /**
     * Either restored from the child fragment manager in onViewCreated or created by setupChatBar;
     * stays null when the view model has no conversation id.
     */
    private var chatBarFragment: ChatBarFragment? = null
    private lateinit var viewModel: ChatViewModel
    
    /**
     * Read from the arguments in onCreate and changed later only through updateFriendStatus.
     */
    private var isFriend = false
    /**
     * True while the screen shows an unanswered request: chat bar input is disabled and the
     * request bar visible until acceptConnection clears it.
     */
    private var isRequest: Boolean = false
    /**
     * Optional; when present, declining the request also deletes this notification.
     */
    private var notificationId: String? = null
    
    /**
     * Starts true so the first list delivered scrolls to the newest item; set again whenever an
     * update arrives while position 0 is on screen.
     */
    private var scrollToTopPending = true

    /**
     * The fragment is the lifecycle owner, so LiveData delivers to these observers only once the
     * fragment is started, after onViewCreated, which lets their requireView calls find the view.
     */
    private fun observeViewModel() {
        viewModel.newMessageEvents.observe(this) { observeMessageAdded(it) }
        viewModel.userData.observe(this) { observeUser(it) }
        viewModel.refreshDoneEvents.observe(this) { observeStateUpdated(it) }
        viewModel.titleData.observe(this) { observeConversationId(it) }
        viewModel.chatItems.observe(this) { observeChatItems(it) }
        viewModel.loadingStates.observe(this) { observeLoadingState(it) }
    }
    
    /**
     * Shows the earlier-messages indicator while more messages load and updates the empty state
     * once loading has stopped.
     */
    private fun observeLoadingState(r: ConsumableValue<LoadingState>) {
        r.consume()?.let { newState ->
            CommonHelpers.showDebugToast(context, "loadingState Observed: ${newState.loadType} isLoading=${newState.isLoading} hasMore=${newState.hasMore}")

            when(newState.loadType) {
                LoadType.LOAD_MORE -> {
                    // Only load-more states drive the indicator above the older messages; other
                    // load types leave it unchanged.
                    requireView().findViewById<View>(ViewIds.earlierChatLoadingIndicator).setVisibleAnimated(newState.isLoading)
                }
                else -> { /* no-op */ }
            }

            if (!newState.isLoading) {
                // A null list counts as not empty, since null == 0 is false, so the list stays
                // shown.
                setEmptyStateVisible(viewModel.chatItems.value?.size == 0)
            }
        }
    }

    private fun observeMessageAdded(r: ConsumableValue<Unit>) {
        CommonHelpers.showDebugToast(context, "messageAddedToFirebase", Toast.LENGTH_SHORT)

        // On a new-message event the chat bar is told to resume sending and the list jumps to the
        // newest message.
        r.consume()?.let {
            getChatBarFragment()?.resumeSending()
            scrollToBottom()
        }
    }

    private fun observeUser(user: RUser?) {
        if (user != null && !user.userId.isNullOrEmpty()) {
            // User was returned, we can update UI.
            showUserHeader(user)
        }

        // This lets us know the user we're talking to deleted their account, we can't show anything
        if (user?.syncStatus == DeletionStatus.DELETED) {
            // A deleted participant closes the screen even if the header was just updated above.
            CommonHelpers.showToastRes(requireActivity(), R.string.toast_user_is_unavailable, Toast.LENGTH_SHORT)
            requireActivity()?.finish()
        }
    }
    
    private fun observeStateUpdated(r: ConsumableValue<Unit>) {
        CommonHelpers.showDebugToast(context, "stateUpdated Observed", Toast.LENGTH_SHORT)

        // Once the state is updated, set up the initial messages.
        r.consume()?.let {
            setupInitialMessages()
        }
    }

    private fun observeConversationId(s: String) {
        CommonHelpers.showDebugToast(context, "conversationLiveData Observed for: $s")
        // The title value is the conversation id handed to showChatItems, where an empty string
        // clears the list.
        showChatItems(s)
    }

    private fun observeChatItems(list: ArrayList<ChatPlaceholder>) {
        CommonHelpers.showDebugToast(context, "chatItemsData Observed with size: ${list.size}")

        // Read before updateData so the check reflects where the user was looking before the new
        // items arrived: firstVisible 0 makes the list follow new messages, while firstVisible 5
        // leaves the scroll position alone.
        val l: LinearLayoutManager = (requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).layoutManager as LinearLayoutManager)
        val firstVisible = l.findFirstVisibleItemPosition()

        if (firstVisible == 0) {
            // We're at the bottom, so update happens at bottom
            scrollToTopPending = true
        }

        adapter?.updateData(list)

        if (scrollToTopPending) {
            scrollToTopPending = false
            scrollToBottom()
        }

        setEmptyStateVisible(viewModel.chatItems.value?.size == 0)
    }

    private fun setupChatBar(isFriend: Boolean, isRequest: Boolean) {
        // A new bar is built when none exists yet or when the caller passes isFriend true;
        // acceptConnection passes false, so it keeps an existing bar.
        if (chatBarFragment == null || isFriend) {
            // The bar is built from the field this.isFriend, not the parameter; updateFriendStatus
            // sets the field before calling, so the two match there.
            chatBarFragment = viewModel.conversationId?.let { conversationId -> ChatBarFragment.forUser(conversationId, this.isFriend) }
            chatBarFragment?.let {
                try {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_chat_bar_container, it)
                        .commit()
                } catch (e: IllegalArgumentException) {
                    // A failed replace is reported to Crashlytics instead of crashing the screen;
                    // input and the request bar are still updated below.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }

            }
        }
        // Input stays disabled for requests and the request bar shows only then; the callback is
        // set on every call so a newly built bar also reports sent text.
        chatBarFragment?.setInputEnabled(!isRequest)
        requireView().findViewById<View>(ViewIds.chat_fragment_request_bar_container).setVisibleAnimated(isRequest)

        chatBarFragment?.setCallback(chatBarListener)
    }

    /**
     * Toggles visibility of the following view:
     *
     * [HeaderRecyclerView] (default) or the
     * [HFrameLayout] (empty state)
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).visibility = View.GONE
            requireView().findViewById<HFrameLayout>(ViewIds.emptyStateContainer).visibility = View.VISIBLE
            requireView().findViewById<HTextView>(ViewIds.emptyStateText).visibility = View.VISIBLE
        } else {
            requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).visibility = View.VISIBLE
            requireView().findViewById<HFrameLayout>(ViewIds.emptyStateContainer).visibility = View.GONE
            requireView().findViewById<HTextView>(ViewIds.emptyStateText).visibility = View.GONE
        }
        // The loading indicator shown in onViewCreated is hidden whichever way the toggle goes, so
        // the first call here ends the initial loading look.
        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.GONE
    }

    /**
     * Position 0 is treated as the bottom of the list, where the newest message sits; a missing
     * layout manager makes this a no-op.
     */
    private fun scrollToBottom() {
        (requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).layoutManager as LinearLayoutManager?)?.
                scrollToPosition(0)
    }

    /**
     * Accepts a connection request and shows the chat bar
     */
    private fun acceptConnection() {
        // A null conversation id is logged as an empty string.
        AppEvents.CloudEvents.logMessageRequestAccepted(viewModel.conversationId ?: "")
        isRequest = false
        // Passing false keeps an existing chat bar, so accepting enables input and hides the
        // request bar.
        setupChatBar(false, isRequest)
    }

    private fun declineConnection() {
        AppEvents.CloudEvents.logMessageRequestDeclined(viewModel.conversationId ?: "")

        notificationId?.let { notificationId ->
            NotificationSync.deleteNotification(notificationId)
        }

        // The deletion is bound to the lifecycle tracker and shows a toast if it fails, but the
        // activity is finished right away without waiting for the result.
        ConversationSync.deleteConversation(viewModel.listKey)
                .bindTo(lifecycleTracker)
                .toastError(requireActivity())

        requireActivity()?.finish()
    }

    /**
     * Used as success callback
     */
    private fun onConversationDeleted(ignored: Void?) {
        // Reached only through deleteCallback, which showOptionsMenu hands to the options dialog.
        CommonHelpers.showToastRes(context, R.string.toast_conversation_delete_success, Toast.LENGTH_SHORT)
        requireActivity()?.finish()
    }

    private fun setupInitialMessages() {
        // Show the icebreaker message if there is one, otherwise the empty state
        val realmProvider = RealmQueries.createForCurrentRealm()
        // The suggestion is looked up with the conversation id as its key; no match, or no
        // icebreaker, leads to the empty state.
        val connection: RConnectionSuggestion? = realmProvider.findObjectByKey(
                RConnectionSuggestion::class.java, viewModel.conversationId)
        val icebreakerMessage = connection?.getIcebreakerMessage()

        if (!icebreakerMessage.isNullOrEmpty()) {
            setEmptyStateVisible( false)
            // The icebreaker is shown as a single text message from the other participant by
            // swapping in a one-item ChatMessageAdapter; the adapter field still holds the
            // ChatAdapter.
            val placeholder = RMessage()
            placeholder.setSenderUserId(viewModel.conversationId)
            placeholder.setMessage(icebreakerMessage)
            placeholder.setType(PostContentType.TEXT)
            requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).adapter = ChatMessageAdapter(placeholder)
        } else {
            // The user may not have arrived yet; a null value here takes the null branch of
            // showUserHeader, which declines the connection.
            showUserHeader(viewModel.userData.value)
            setEmptyStateVisible(true)
        }
    }

    private fun showUserHeader(user: RUser?) {
        // Only setupInitialMessages can pass null, since observeUser checks for it first; with no
        // user the conversation is declined, deleted and the screen closed.
        if (user == null) {
            requireView().findViewById<HTextView>(ViewIds.emptyStateText).text = getString(R.string.chat_empty_state_backup_message)
            CommonHelpers.showToast(context, getString(R.string.toast_conversation_is_unavailable), Toast.LENGTH_SHORT)
            declineConnection()
        } else if (user.isUnknown) {
            requireView().findViewById<HTextView>(ViewIds.emptyStateText).text = getString(R.string.chat_empty_state_backup_message)
            CommonHelpers.showCommonDialogWithRes(requireActivity()!!, R.string.dialog_deleted_connection_title, R.string.dialog_deleted_connection_message, R.string.common_ok)
        } else {
            // Otherwise the empty-state text names the participant by full name.
            requireView().findViewById<HTextView>(ViewIds.emptyStateText).text = ResourceHelper.from(requireActivity()).getFormattedString(R.string.chat_empty_state_message_formatted, user.fullName)
        }
    }

    /**
     * Refreshes the conversation when a registered broadcast is received
     */
    private val conversationReceiver = object : BroadcastReceiver() {
        // Registered only between onResume and onPause, so refreshes happen only while the screen
        // is resumed; a fragment without arguments ignores the broadcast.
        override fun onReceive(context: Context, intent: Intent) {
            if (arguments != null) {
                CommonHelpers.showDebugToast(context, "broadcastReceived", Toast.LENGTH_SHORT)
                viewModel.refreshMetadata()
            }
        }
    }

    private fun showChatItems(newConversationId: String) {
        // An empty id detaches and drops the adapter, so the next non-empty id builds a fresh
        // ChatAdapter.
        if (TextUtils.isEmpty(newConversationId)) {
            // No conversation, clear the list.
            requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).adapter = null
            adapter = null
            return
        }

        if (adapter == null) {
            // Created once per non-empty run of titles; when the adapter reports load-more, the
            // view model's loadMoreIfNeeded is called.
            adapter = ChatAdapter().apply {
                setLoadMoreListener(object : BaseListAdapter.OnLoadMoreListener {
                    override fun onLoadMore() {
                        viewModel.loadMoreIfNeeded()
                    }
                })
            }

            requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).adapter = adapter
        }

        // The chat bar gets the latest id as its reply target even when the adapter is reused.
        chatBarFragment?.setReplyTarget(newConversationId)
    }

    private fun showOptionsMenu() {
        // The dialog gets both the conversation id and the list key, and deleteCallback closes
        // this screen once it reports a successful deletion.
        val dialog = OptionsMenuDialog.newInstanceWithParent(
                ScreenDestination.CONNECTIONS,
                EntityType.CONNECTION,
                resources.getString(R.string.conversation_options),
                viewModel.conversationId,
                viewModel.listKey)
        dialog.setConversationDeleteSuccessListener(deleteCallback)
        dialog.show(childFragmentManager, "OptionsMenuDialogNewChatFragment")
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            if (toolbar == null) {
                toolbar = ChatActionBarView(requireContext())
            }

            toolbar?.setViewData(viewModel.conversationId)

            // The custom view replaces the plain title.
            setCustomView(toolbar)
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * Entry for callers outside the fragment: stores the flag first so setupChatBar builds the bar
     * with it, and keeps the current request state.
     */
    fun updateFriendStatus(isFriend: Boolean) {
        this.isFriend = isFriend
        setupChatBar(isFriend, isRequest)
    }
    
    //region Overrides

    override fun onCreate(savedState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedState)
        // These stay empty only when there are no arguments; a missing key yields null instead.
        var userId: String? = ""
        var conversationId: String? = ""
        if (arguments != null) {
            userId = arguments?.getString(ARG_USER_ID)
            notificationId = arguments?.getString(ARG_NOTIFICATION_ID)
            // Missing boolean keys default to false, matching newInstance, which omits null flags.
            isFriend = arguments?.getBoolean(ARG_IS_FRIEND_KEY, false) ?: isFriend
            isRequest = arguments?.getBoolean(ARG_IS_REQUEST_KEY, false) ?: isRequest
            conversationId = arguments?.getString(ARG_CONVERSATION_ID)
        }

        // The view model's conversationId is set from the participant user id argument, falling
        // back to an empty string, while the conversation id argument, possibly null, goes to
        // switchConversation.
        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java).apply {
            this.conversationId = userId ?: ""
            switchConversation(conversationId)
        }
        
        // Toolbar and observers are set up once per fragment instance here, not once per view.
        setupToolbar()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the items from R.menu.options.
        menu.clear()
        inflater.inflate(R.menu.options, menu)
        val item = menu.findItem(R.id.optionsButton)
        item.isEnabled = true
        // 255 is full opacity; the icon is then tinted with the theme's title text colour.
        item.icon.alpha = 255
        item.icon.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Handled items return true; anything else goes to the default handling.
            android.R.id.home -> requireActivity().onBackPressed()
            R.id.optionsButton -> showOptionsMenu()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.chat_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBarController.attach(view)
        
        requireView().findViewById<HConstraintLayout>(ViewIds.chatRootLayout)
            .setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
        requireView().findViewById<HConstraintLayout>(ViewIds.chat_fragment_request_bar_container)
            .setBackgroundColor(ThemeColor.DIVIDER.getColor(context))
        requireView().findViewById<View>(ViewIds.chat_fragment_request_decline_button).setOnClickAction { declineConnection() }
        requireView().findViewById<View>(ViewIds.chat_fragment_request_accept_button).setOnClickAction { acceptConnection() }

        // After recreation the child manager already holds the chat bar, so it is reused and
        // setupChatBar rebuilds it only for friends.
        chatBarFragment = childFragmentManager.findFragmentById(R.id.chat_fragment_chat_bar_container) as ChatBarFragment?

        requireView().findViewById<HLoadingIndicator>(ViewIds.loadingIndicator).visibility = View.VISIBLE

        try {
            // With no conversation id no header fragment is made and an empty transaction is
            // committed.
            val headerFragment = viewModel.conversationId?.let { ChatHeaderFragment.newInstance(it) }

            childFragmentManager.beginTransaction()
                .apply {
                    // The header goes into the moving top bar's content frame, looked up by its
                    // id.
                    headerFragment?.let { add(requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).getContentFrameLayout().id, it) }
                }
                .commit()
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Runs after the view exists because it shows or hides the request bar.
        setupChatBar(isFriend, isRequest)

        requireView().findViewById<HeaderRecyclerView>(ViewIds.chatRecyclerView).addOnScrollListener(scrollListener)
    }

    
    override fun onStart() {
        super.onStart()
        // The listener is detached and attached again on each start, and onStop detaches it; the
        // top bar starts fully shown.
        topBarController.detach()
        topBarController.attach(requireView())
        requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).setPercentVisible(1f)
    }

    override fun onResume() {
        super.onResume()

        // The receiver is tied to this conversation's id for conversation, expression and gift
        // deep links, and metadata is refreshed on every resume.
        DeepLinkReceiverRegistration.create(conversationReceiver)
            .addDeepLinks(viewModel.conversationId, DeepLinkTarget.CONVERSATION, DeepLinkTarget.EXPRESSION, DeepLinkTarget.GIFT)
            .register(requireActivity())

        // Refresh the conversation data.
        viewModel.refreshMetadata()
    }

    override fun onPause() {
        // Unregistered before super.onPause, pairing with the registration in onResume.
        LocalBroadcastHelper.unregisterReceiver(requireActivity(), conversationReceiver)
        super.onPause()
    }

    override fun onDestroyView() {
        topBarController.detach()
        super.onDestroyView()
    }
    
    override fun onStop() {
        super.onStop()
        topBarController.detach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded to the chat bar before the default handling.
        chatBarFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    // endregion Overrides
    
    //region Listeners

    private val topBarController = object : KeyboardLayoutListener() {
        // An open keyboard scrolls to the newest message and fully hides the top bar (0f); closing
        // it shows the bar again (1f).
        override fun onKeyboardVisibilityChanged(visible: Boolean) {
            if (visible) {
                scrollToBottom()
                requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).setPercentVisible(0f)
            } else {
                requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).setPercentVisible(1f)
            }
        }
    }

    /**
     * Held as a field so the same listener is handed to every options dialog.
     */
    private val deleteCallback = Promise.SuccessListener<Void> { onConversationDeleted(it) }

    private val chatBarListener = object : ChatBarFragment.DefaultCallback() {
        // Sent text with a reply target other than the current list key triggers a metadata
        // refresh, and the target is set on the bar again; the list scrolls to the newest message
        // whether or not a target was given.
        override fun onTextSent(fragment: ChatBarFragment, replyTarget: String?) {
            replyTarget?.let {
                if (viewModel.listKey != replyTarget) {
                    viewModel.refreshMetadata()
                }

                fragment.setReplyTarget(it)
            }

            scrollToBottom()

        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // finishHost is called as soon as the user starts dragging the list.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                finishHost()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (adapter == null) {
                return
            }

            // While refreshing, the top bar moves along with the scrolled distance.
            if (viewModel.refreshing) {
                // The change is dy as a share of the bar's height: with a 200 px bar at 0.5 and dy
                // 50, percentChanged is 0.25 and the bar is set to 0.75, while a negative dy
                // lowers it. A zero height leaves the change at 0, so nothing divides by zero.
                val currentPercentVisible = requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).percentVisible
                var percentChanged = 0f
                if (requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).height != 0) {
                    percentChanged = dy * 1f / requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).height
                }

                requireView().findViewById<MovingTopBar>(ViewIds.movingTopBar).setPercentVisible(
                    currentPercentVisible + percentChanged
                )
            }
        }
    }
    
    //endregion Listeners
    
    //region Getters

    fun getChatBarFragment(): ChatBarFragment? = chatBarFragment

    //endregion Getters
    
    //region Constructors / Factory

    companion object {
        /**
         * Argument keys read back in onCreate.
         */
        private const val ARG_USER_ID = "participant_user_id"
        private const val ARG_CONVERSATION_ID = "conversation_id"
        private const val ARG_IS_FRIEND_KEY = "is_friend_key"
        private const val ARG_IS_REQUEST_KEY = "is_request_key"
        private const val ARG_NOTIFICATION_ID = "notification_id"

        /**
         * Nullable flags and ids are stored only when non-null, so onCreate falls back to false or
         * null; the user id is always stored, even when null.
         */
        fun newInstance(
                targetUserId: String?, conversationId: String?,
                isFriend: Boolean?, isRequest: Boolean?, notificationId: String?): ChatFragment {
            val chatFragment = ChatFragment()
            val bundle = Bundle().apply {
                putString(ARG_USER_ID, targetUserId)
                isFriend?.let { putBoolean(ARG_IS_FRIEND_KEY, it) }
                isRequest?.let { putBoolean(ARG_IS_REQUEST_KEY, it) }
                conversationId?.let { putString(ARG_CONVERSATION_ID, it) }
                notificationId?.let { putString(ARG_NOTIFICATION_ID, it) }
            }

            chatFragment.arguments = bundle
            return chatFragment
        }
    }
    
    //endregion Constructors / Factory
}
