/*
 * Shows one jot at full size with its comment list, a chat bar for writing comments, and a pool of
 * users who can be mentioned. The jot comes either straight from the local Realm, when the screen
 * was opened from FOLIO, or from a UserSync.getJot call followed by a Realm lookup. Either path
 * then runs updateToolbar, bindJot, setupAdapter and observeViewModel in that order. An
 * activity-scoped JotCommentsViewModel supplies comments, loading states and visit timestamps, and
 * its observers swap a no-comments header and the loading or load-earlier footers in and out of
 * the HeaderRecyclerView. Commenters and the creator collect in the mentionedUsers LiveData, which
 * feeds the MentionsViewModel shared with the ChatBarFragment, and a refresh receiver that is live
 * only between onResume and onPause re-runs the sync.
 */
package com.hello.hello.folio.jot_detail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.chat.ChatBarFragment
import com.hello.hello.chat.MentionsViewModel
import com.hello.hello.enums.ActivityItemType
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.Gender
import com.hello.hello.enums.IntroductionState
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.adapter.BaseListAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.themed.HConstraintLayout
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HNewBadge
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.RecyclerTapListener
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.helpers.views.MentionsEditText
import com.hello.hello.models.data.JotCommentModel
import com.hello.hello.models.data.MentionFilteredModel
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.AppEvents
import com.hello.hello.service.LocalBroadcastHelper
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.UserSync
import app.builders.DeepLinkReceiverRegistration
import java.util.Date
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

/**
 * A fragment that will display the details of a [RJot].
 * Should only be created using [JotDetailFragment.newInstance].
 *
 * Use this to display a full size jot view along with the comments.
 */
class JotDetailFragment : BaseFragment(), JotDetailView.JotDetailViewListener {

    /**
     * TAG labels this class's log lines, and newInstance is the factory the class comment points
     * to for creating the fragment.
     */
    companion object {
        private val TAG = JotDetailFragment::class.java.simpleName

        /**
         * Creates the [JotDetailFragment].
         *
         * @param contentSource: the [ScreenDestination] describing the source of this screen
         * @param jotId: the [String] jot id
         * @param isCommunityLeader: an [Boolean] representing if the current user is a community leader.
         * @param startWithKeyboard: a [Boolean] that will determine if this view starts with its keyboard open
         */
        fun newInstance(contentSource: ScreenDestination,
                        jotId: String,
                        isCommunityLeader: Boolean,
                        startWithKeyboard: Boolean,
                        startAtBottom: Boolean,
                        primaryColor: Int,
                        backgroundColor: Int): JotDetailFragment {
            // The string keys written here must match the ones onCreate reads back; a colour of 0
            // is replaced there by the theme colour.
            val fragment = JotDetailFragment()
            val args = Bundle()
            args.putSerializable("content_source_key", contentSource)
            args.putString("jot_id", jotId)
            args.putBoolean("is_community_leader_key", isCommunityLeader)
            args.putBoolean("start_with_keyboard", startWithKeyboard)
            args.putBoolean("start_at_bottom", startAtBottom)
            args.putInt("primary_color", primaryColor)
            args.putInt("background_color", backgroundColor)
            fragment.arguments = args
            return fragment
        }
    }

    private var rootView: View? = null
    private var contentSource: ScreenDestination? = null
    private var jotId: String? = null
    /**
     * Live Realm object with a change listener attached; the listener is removed in onDestroyView
     * and before the object is re-queried in syncJotDetails.
     */
    private var jot: RJot? = null
    /**
     * A value of 0 means "use the theme default", which onCreate substitutes; the same holds for
     * backgroundColor.
     */
    private var primaryColor: Int = 0
    private var backgroundColor: Int = 0
    private var startWithKeyboard: Boolean = false
    private var startAtBottom: Boolean = false
    private var isCommunityLeader: Boolean = false
    /**
     * Captured in onCreateView, although onResume compares against jotDetailView's own
     * lastAdultSetting rather than this field.
     */
    private var lastAdultSetting: Boolean = false
    /**
     * Inflated lazily by updateEmptyState and placed as header 0 while the jot has no comments.
     */
    private var noCommentsView: View? = null
    private var recyclerView: HeaderRecyclerView? = null
    /**
     * The loading indicator and loadMoreView take turns in footer slot 1; jotDetailView sits in
     * footer slot 0.
     */
    private var loadingIndicator: HLoadingIndicator? = null
    private var loadMoreView: HTextView? = null
    private var commentAdapter: BaseListAdapter<JotCommentModel>? = null
    private var jotDetailView: JotDetailView? = null
    private var chatBarFragment: ChatBarFragment? = null
    /**
     * Set by showNewBadge and cleared in onScrolled once the last comment has been scrolled into
     * view.
     */
    private var hasNewComments: Boolean = false
    /**
     * Set by onImageZoomRequested so that onResume re-applies the photo after the zoom screen
     * returns.
     */
    private var needsPhotoRefresh = false
    private var scrollListener: RecyclerTapListener? = null
    /**
     * Stays null when the fragment has no arguments, so every use goes through safe calls.
     */
    private var viewModel: JotCommentsViewModel? = null
    private val mentionsViewModel = MentionsViewModel()
    /**
     * One HashSet instance is mutated and then set again, so each setValue delivers the whole
     * accumulated set to the observer.
     */
    private var mentionedUsers = MutableLiveData<HashSet<MentionFilteredModel>>()

    /**
     * If our jot detail call fails, we will try a max of 3 times. Otherwise the screen closes
     */
    private var retryCount = 0

    /**
     * A broadcast receiver that will update this Jot and its comments.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        // Any matching deep-link broadcast triggers a full resync, which rebinds the toolbar, the
        // jot and the observers.
        override fun onReceive(context: Context, intent: Intent) {
            if (jotId.isNullOrEmpty()) {
                Log.e(TAG, "in broadcast receiver, but with empty jotId")
                return
            }
            syncJotDetails()
        }
    }

    /**
     * A callback to be called when a jot was successfully deleted.
     */
    private val deleteSuccessCallback = Promise.SuccessListener<Void> {
        // Delegates to onDeleteSuccess, which shows a toast and closes the activity.
        onDeleteSuccess(it)
    }

    /**
     * A callback to be called when a jot deletion was not successfully deleted.
     */
    private val deleteErrorCallback = Promise.ErrorListener {
        onDeleteError(it)
    }

    /**
     * A click listener that will finish our activity
     */
    private val removeJotClickListener = View.OnClickListener { onBackClicked(it) }

    /**
     * This callback will listen to changes in the chat bar fragment
     */
    private val chatBarListener = object : ChatBarFragment.DefaultCallback() {

        // Once the chat bar is attached, the list scrolls to the newest comment after the 500 ms
        // delay used by scheduleScrollToBottom.
        override fun onAttached(chatBarFragment: ChatBarFragment) {
            scheduleScrollToBottom()
        }
    }

    /**
     * Pairs with the registration in onResume, so refresh broadcasts arrive only while this
     * fragment is resumed.
     */
    override fun onPause() {
        LocalBroadcastHelper.unregisterReceiver(activity, refreshReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Register to broadcasts through deep link notifications
        DeepLinkReceiverRegistration.create(refreshReceiver)
            .addDeepLinks(jotId, DeepLinkTarget.JOT_DETAILS, DeepLinkTarget.JOT_DETAILS_COMMENTS)
            .register(activity)

        // Re-applies the title and the status bar colour, which another screen may have changed
        // while this one was paused.
        updateToolbar()

        // If the adult-content preference differs from the one the detail view last bound with,
        // the jot is rebound and the adapter is installed with the current comments; setupAdapter
        // acts only when the list has no adapter, for example when the jot was hidden as adult
        // content before.
        jot?.let { jot ->

            if (jotDetailView?.lastAdultSetting != UserDataManager.getInstance().isAllowAdultContent) {
                bindJot()
                setupAdapter()
                viewModel?.comments?.value?.let { commentAdapter?.updateData(it) }

                // Forces every visible cell to rebind, because updateData alone may leave
                // unchanged items untouched.
                commentAdapter?.notifyDataSetChanged()
            }

            // After a zoom the photo view is set again from the jot, and the flag is cleared so
            // that this happens once per zoom.
            if (needsPhotoRefresh) {
                jotDetailView?.setPhoto(jot)
                needsPhotoRefresh = false
            }
        }
    }

    /**
     * Clears the menu and refreshes the toolbar
     *
     * @param menu
     * @param inflater
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inherited menu items are dropped; the title is drawn by ActionBarTitleView in
        // updateToolbar instead of menu entries.
        menu.clear()
        updateToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the menu is built so that onCreateOptionsMenu is called for this
        // fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        // Without arguments all fields keep their defaults and viewModel stays null, so comments
        // never load.
        arguments?.let { savedInstanceData ->
            this.contentSource = savedInstanceData.getSerializable("content_source_key") as ScreenDestination
            this.jotId = savedInstanceData.getString("jot_id")
            this.isCommunityLeader = savedInstanceData.getBoolean("is_community_leader_key")
            this.startAtBottom = savedInstanceData.getBoolean("start_at_bottom")
            this.startWithKeyboard = savedInstanceData.getBoolean("start_with_keyboard")
            this.primaryColor = savedInstanceData.getInt("primary_color")
            this.backgroundColor = savedInstanceData.getInt("background_color")

            // Scoped to the activity, so an existing JotCommentsViewModel held by the activity is
            // returned and the factory, with this jotId, is used only when none exists yet.
            viewModel = ViewModelProvider(requireActivity(), JotCommentsViewModel.JotCommentsViewModelFactory(jotId ?: ""))
                .get(JotCommentsViewModel::class.java)
        }

        // A colour argument of 0 falls back to the theme: primaryColor 0 becomes
        // ThemeColor.PRIMARY, while any non-zero value is kept as passed.
        primaryColor = if (primaryColor == 0) ThemeColor.PRIMARY.getColor(context) else primaryColor
        backgroundColor = if (backgroundColor == 0) ThemeColor.BACKGROUND.getColor(context) else backgroundColor
        // A tap inside the comment list closes the host; the layout-change listener in
        // onViewCreated turns this on when the list's bottom edge moves up and off when it moves
        // back down.
        scrollListener = object : RecyclerTapListener(requireContext()) {
            override fun onTapInside() {
                finishHost()
            }
        }
    }

    private fun initCommentAdapter() {
        this.commentAdapter = object : BaseListAdapter<JotCommentModel>() {
            // There is one view type: each row is a fresh JotCommentCell wrapped in an anonymous
            // ViewHolder.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val cell = JotCommentCell(parent.context)
                val holder = object : RecyclerView.ViewHolder(cell) {}
                return holder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val cell = holder.itemView as JotCommentCell
                // If no model exists at the position, the cell keeps whatever it showed before.
                getItemAt(position)?.let { comment ->
                    cell.bindComment(comment.toRJotComment(), primaryColor)
                }
            }

            // The model's equals decides whether a changed item needs rebinding.
            override fun areContentsTheSame(oldComment: JotCommentModel, newComment: JotCommentModel): Boolean {
                return oldComment == newComment
            }
        }
    }

    /**
     * Create the view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.new_jot_detail_fragment, container, false)

        // Recorded here, before any binding, as the preference in force when the view was created.
        lastAdultSetting = UserDataManager.getInstance().isAllowAdultContent

        return rootView
    }

    /**
     * Unregister the listener
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the Realm listener so onJotChanged stops running against a destroyed view.
        jot?.removeAllChangeListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager already holds the chat bar, so it is reused
        // instead of added twice.
        var fragment = childFragmentManager.findFragmentById(R.id.jot_detail_comment_bar_container_id) as ChatBarFragment?

        if (fragment == null) {
            // jotId!! throws if the fragment was built without a jot id.
            fragment = ChatBarFragment.forJot(jotId!!, primaryColor, backgroundColor, contentSource)
            // An IllegalArgumentException from the transaction is recorded to Crashlytics and
            // swallowed; the uncommitted instance is still wired up below.
            try {
                childFragmentManager.beginTransaction()
                    .replace(R.id.jot_detail_comment_bar_container_id, fragment)
                    .commit()
            } catch (e: java.lang.IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        chatBarFragment = fragment

        // The chat bar reads mention candidates from mentionsViewModel and draws them into the
        // list, the layout and the counter text that belong to this fragment's layout.
        chatBarFragment?.setMentionsProvider(mentionsViewModel)

        val list = view.findViewById<HRecyclerView>(R.id.recyclerMentionsView)
        chatBarFragment?.setRecyclerView(list)

        val inputLayout = view.findViewById<HConstraintLayout>(R.id.mentionsRecyclerLayout)
        chatBarFragment?.setInputLayout(inputLayout)
        val topText = view.findViewById<HTextView>(R.id.tagMaxMentionsCount)
        chatBarFragment?.setTopText(topText)

        chatBarFragment?.setCallback(chatBarListener)

        recyclerView = view.findViewById<HeaderRecyclerView>(R.id.jot_detail_comment_recycler_view)

        // Built in code and not added to the list yet; updateLoadingState puts it in footer slot 1
        // only when more comments exist, and a tap asks the view model for the next page.
        loadMoreView = HTextView(context).apply {

            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            setFontSize(FontSize.X_SMALL)
            setTextColor(primaryColor)
            text = this@JotDetailFragment.resources.getString(R.string.common_load_earlier_comments)
            gravity = Gravity.CENTER_HORIZONTAL
            val largeSpacing = this@JotDetailFragment.resources.getDimensionPixelSize(R.dimen.spacing_large)
            setPadding(largeSpacing, 0, largeSpacing, largeSpacing)
            setOnClickAction {
                // load more comments
                reloadComments()
            }
        }

        // Built in code and placed in footer slot 1 below; showLoadingComments, updateLoadingState
        // and updateEmptyState add or remove it later.
        loadingIndicator = HLoadingIndicator(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            setSpinnerColor(primaryColor)
            setTextColor(primaryColor)
            setIconDrawableId(R.drawable.vector_new_comment_stroke)
            setIconColor(backgroundColor)
            setText(this@JotDetailFragment.resources.getString(R.string.common_loading_comments))
        }
        // The jot itself is rendered as a footer; its delete callbacks close the screen on
        // success, and this fragment receives requestComments and onImageZoomRequested.
        jotDetailView = JotDetailView(requireContext()).apply {
            setDeleteCallbacks(deleteSuccessCallback, deleteErrorCallback)
            setRemoveJotImmediateCallback(removeJotClickListener)
            jotDetailViewListener = this@JotDetailFragment
        }

        // The new-comments badge jumps to the newest comment when tapped.
        getView()?.findViewById<HNewBadge>(R.id.new_comment_badge)?.setOnClickAction { scrollToBottom() }

        // The order sets the footer slots: the jot view is slot 0 and the loading indicator slot
        // 1, which later code addresses by index.
        recyclerView?.addFooterAt(0, jotDetailView!!)
        recyclerView?.addFooterAt(1, loadingIndicator!!)

        recyclerView?.apply {
            // Keeps the visible content in place when the list's bottom edge moves; for example, a
            // bottom that moves from 1800 to 1200 gives diff 600, enables the tap-to-close
            // listener and scrolls the content by 600. A negative diff scrolls only if the
            // remaining scroll range beyond the visible extent is at least |diff|, then disables
            // the listener.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

                    val diff = oldBottom - bottom
                    if (Math.abs(diff) > 0) {
                        // Posted so that the scroll runs after the current layout pass has
                        // finished.
                        post {
                            if (diff > 0) {
                                scrollListener?.setEnabled(true)
                                scrollBy(0, diff)
                            } else {
                                if (computeVerticalScrollRange() - computeVerticalScrollOffset() -
                                        computeVerticalScrollExtent() >= Math.abs(diff)) {
                                    scrollBy(0, diff)
                                }
                                scrollListener?.setEnabled(false)
                            }
                        }
                    }
                }
            }
            )

            val scrollState = AtomicInteger(0)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    scrollState.compareAndSet(0, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            if (!scrollState.compareAndSet(2, newState)) {
                                scrollState.compareAndSet(1, newState)
                            }
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            scrollState.compareAndSet(1, newState)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            scrollState.compareAndSet(0, newState)
                        }
                    }
                }

                // This check runs only while the new-comments badge is up; the last position is
                // headersCount plus itemCount minus one.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val adapter = commentAdapter
                    adapter?.let { ca ->
                        val lastItemPosition = (recyclerView as HeaderRecyclerView).headersCount + ca.itemCount +
                                (if (hasNewComments) -1 else 0)
                        // Example: with 1 header and 10 comments the last position is 10, and when
                        // that row becomes the last visible one the jot is stamped as visited now
                        // and the badge is hidden.
                        if (hasNewComments) {
                            if (manager.findLastVisibleItemPosition() == lastItemPosition) {
                                RealmTransactor.create().executeTransaction { realm ->
                                    // mark jot as visited
                                    RealmContentSync.create(realm).setJotVisitDetail(jotId, Date())
                                }
                                hasNewComments = false
                                getView()?.findViewById<HNewBadge>(R.id.new_comment_badge)?.visibility = View.GONE
                            }
                        }
                    }
                }
            })
        }

        // Any source other than FOLIO fetches the jot over the network first; FOLIO reads the
        // cached jot from Realm and binds it at once, and if it is missing bindJot returns early
        // and setupAdapter skips.
        if (contentSource != ScreenDestination.FOLIO) {
            syncJotDetails()
        } else {
            jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot::class.java, jotId)
            // Keeps the comment count in the detail view in step with Realm updates to the jot.
            jot?.addChangeListener { jot: RJot ->
                onJotChanged(jot)
            }
            bindJot()
            setupAdapter()
            observeViewModel()
        }

        // Bound to the view lifecycle, so every setValue on mentionedUsers reaches the mentions
        // view model only while the view exists.
        mentionedUsers.observe(viewLifecycleOwner, Observer<HashSet<MentionFilteredModel>> { users ->
            onMentionsChanged(users)
        })

        // Post creator first
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, jot?.creatorUserId)
        // The creator is added with the flag set to true; in the sync path the jot may not be
        // loaded yet, and syncJotDetails adds the creator in the same way after the sync.
        if (user != null) {
            val mentions = mentionedUsers.value ?: HashSet<MentionFilteredModel>()
            mentions.add(MentionFilteredModel(user, true, null))
            mentionedUsers.setValue(mentions)
        }
    }

    private fun onMentionsChanged(mentionedUsers: java.util.HashSet<MentionFilteredModel>) {
        // The whole accumulated set is passed on each change, not only the users just added.
        mentionsViewModel.addMentions(mentionedUsers)
    }

    private fun onJotChanged(jot: RJot) {
        // Only the reference and the count are refreshed here; the rest of the view keeps its
        // earlier binding.
        this.jot = jot
        jotDetailView?.setCommentsCount(jot.numComments)
    }

    /**
     * Can run several times, once per successful sync, so each observer and the touch listener are
     * removed before being added again to avoid duplicates; the !! calls throw if the view is
     * gone.
     */
    private fun observeViewModel() {
        scrollListener?.let { listener ->
            getView()?.findViewById<HeaderRecyclerView>(R.id.jot_detail_comment_recycler_view)!!.removeOnItemTouchListener(listener)
            getView()?.findViewById<HeaderRecyclerView>(R.id.jot_detail_comment_recycler_view)!!.addOnItemTouchListener(listener)
        }
        getView()?.findViewById<HeaderRecyclerView>(R.id.jot_detail_comment_recycler_view)?.touchDelegate

        viewModel?.commentTimestamp?.removeObservers(viewLifecycleOwner)
        // The value is consumed, and a null result is ignored; otherwise the timestamp decides
        // whether the new-comments badge appears.
        viewModel?.commentTimestamp?.observe(viewLifecycleOwner, Observer<ConsumableValue<*>> { lastVisit ->
            val time = lastVisit.consume() as Long?
            if (time != null) {
                showNewBadge(Date(time))
            }
        })

        viewModel?.comments?.removeObservers(viewLifecycleOwner)
        // Each comment list updates the adapter and the empty state, installs the adapter if none
        // exists yet, and adds the commenters as mention candidates.
        viewModel?.comments?.observe(viewLifecycleOwner, Observer<List<JotCommentModel>> { comments ->
            commentAdapter?.updateData(comments)

            updateEmptyState(comments.size)

            setupAdapter()

            updateMentions(comments)
        })

        viewModel?.loadingStates?.removeObservers(viewLifecycleOwner)
        // While loading, the indicator takes footer slot 1; when loading ends, the load type
        // decides between the initial handling, which may scroll to the bottom, and the load-more
        // handling.
        viewModel?.loadingStates?.observe(viewLifecycleOwner, Observer<ConsumableValue<*>> { state ->
            val loadingState = state.consume() as LoadingState?
            if (loadingState != null) {
                if (loadingState.isLoading) {
                    if (loadingState.isLoading) {
                        showLoadingComments()
                    }
                } else {                        // Not loading
                    if (loadingState.loadType == LoadType.LOAD_INITIAL) {
                        updateLoadInitial(loadingState.hasMore)
                    } else if (loadingState.loadType == LoadType.LOAD_MORE) {
                        updateLoadMore(loadingState.hasMore)
                    }
                }
            }
        })
    }

    /**
     * Each commenter found in Realm is added with the flag false and the comment's date; whether a
     * repeated commenter is stored once depends on MentionFilteredModel's equals and hashCode.
     */
    private fun updateMentions(comments: List<JotCommentModel>) {
        val data = mentionedUsers.value ?: HashSet<MentionFilteredModel>()

        // Add every commenter that can be found in Realm
        comments.forEach { jotComment ->
            val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, jotComment.posterUserId)
            if (user != null) {
                data.add(MentionFilteredModel(user, false, jotComment.createdDate))
            }
        }

        // Setting the same mutated set again is what makes the observer fire.
        mentionedUsers.setValue(data)

    }

    /**
     * Called from JotDetailView; the 50 ms delay gives the list time to lay out before scrolling.
     */
    override fun requestComments(startAtBottom: Boolean, startWithKeyboard: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            scrollAndFocus(startAtBottom, startWithKeyboard)
        }, 50)
    }

    private fun scrollAndFocus(startAtBottom: Boolean, startWithKeyboard: Boolean) {
        if (startAtBottom) {
            scrollToBottom()
        }
        if (startWithKeyboard) {
            // The keyboard opens a further 250 ms after the scroll starts, so the scroll and the
            // focus change do not run at the same moment.
            Handler(Looper.getMainLooper()).postDelayed({ focusChatBar() }, 250)
        }
    }

    /**
     * The title is chosen in this order: an introduction jot gets the announcement title, an
     * incognito jot a generic title by type, the current user's own jot a "my" title by type, and
     * any other jot the creator's first name in a male or female format.
     */
    private fun updateToolbar() {
        jot?.let { jot ->
            val titleView = ActionBarTitleView.attachWithOptions(this,
                    ThemeColor.TITLE_TEXT.getColor(context),
                    primaryColor)
            if (jot.communityJotType === IntroductionState.INTRODUCTION) {
                titleView?.setTitleRes(R.string.common_announcement_jot)
            } else if (jot.isIncognito) {
                val string = when (jot.jotType) {
                    ActivityItemType.USER_PHOTO -> R.string.common_photo_jot
                    ActivityItemType.USER_TEXT -> R.string.common_text_jot
                    ActivityItemType.USER_LINK -> R.string.common_link_jot
                    else -> R.string.common_jot
                }
                titleView?.setTitleRes(string)
            } else if (UserDataManager.getInstance().isCurrentUserId(jot.creatorUserId)) {
                val string = when (jot.jotType) {
                    ActivityItemType.USER_PHOTO -> R.string.common_my_photo_jot
                    ActivityItemType.USER_TEXT -> R.string.common_my_text_jot
                    ActivityItemType.USER_LINK -> R.string.common_my_link_jot
                    else -> R.string.common_my_jot
                }
                titleView?.setTitleRes(string)
            } else {
                val user = RealmQueries.createForCurrentRealm().findObjectByKey<RUser>(RUser::class.java, jot.creatorUserId)
                // A cached user that still needs syncing is treated like a missing one and fetched
                // first.
                if (user != null && !user.requiresSync(false)) {
                    val firstName = user.firstName
                    val gender = user.gender
                    titleView?.let {
                        // Every gender other than MALE, including an unset one, uses the female
                        // wording.
                        val titleFormat = resources.getString(
                                if (gender === Gender.MALE)
                                    R.string.common_other_jot_male
                                else
                                    R.string.common_other_jot_female)
                        val title = String.format(titleFormat, firstName)
                        it.setTitle(title)
                    }
                } else {
                    // The title stays unchanged until the fetch succeeds; a failed fetch leaves it
                    // as it was.
                    UserInfoTask(jot.creatorUserId)
                            .setFullData(false)
                            .fetch()
                            .onSuccess { this.loadUserForMenu(jot, titleView, it) }
                }
            }
        }

        // The status bar colour is set even when no jot is loaded yet.
        val window = activity?.window
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = primaryColor
        }
    }

    /**
     * Runs after the user fetch; the user is read from Realm again, and the update is skipped if
     * the fragment is no longer attached.
     */
    private fun loadUserForMenu(jot: RJot, titleView: ActionBarTitleView?, v: Void?) {
        val user = RealmQueries.createForCurrentRealm().findObjectByKey<RUser>(RUser::class.java, jot.creatorUserId)
        if (user != null) {
            val firstName = user.firstName
            val gender = user.gender
            val context = context
            if (context != null) {
                titleView?.let {
                    val titleFormat = context.resources.getString(
                            if (gender === Gender.MALE)
                                R.string.common_other_jot_male
                            else
                                R.string.common_other_jot_female)
                    val title = String.format(titleFormat, firstName)
                    titleView.setTitle(title)
                }
            }
        }
    }

    /**
     * The target position is the last comment plus an offset for the footers: with 20 comments,
     * the loading indicator shown and the load-more view hidden, the offset is 3 and the position
     * is 19 + 3 = 22.
     */
    private fun scrollToBottom() {

        val offset = 2 + (if (loadingIndicator?.isShown == true) 1 else 0) +
                (if (loadMoreView?.isShown == true) 1 else 0)
        recyclerView?.let { recycler ->
            commentAdapter?.let { adapter ->
                recycler.smoothScrollToPosition(adapter.itemCount - 1 + offset)
            }
        }

        recyclerView?.run {
            // The last laid-out child's bottom plus padding, minus the visible bottom (scrollY +
            // height), gives the remaining distance passed to smoothScrollBy. Nothing happens when there are
            // no children.
            val lastChild = getChildAt(childCount - 1)
            if (lastChild != null) {
                val bottom = lastChild.bottom + paddingBottom
                val delta = bottom - (scrollY + height)
                smoothScrollBy(0, delta)
            }
        }
        // Cleared so that later initial loads or attach callbacks do not scroll again by
        // themselves.
        startAtBottom = false
    }

    private fun bindJot() {

        // A null jot leaves the view unbound; callers such as onViewCreated in the FOLIO path rely
        // on this early return.
        val jot = jot ?: return

        val jotId = jot.jotId
        AppEvents.JotEvents.logJotDetailsDisplayed(jotId, jot.personaIdsCSV)

        // The visit is stamped only on the first view; the stored time is what showNewBadge later
        // compares against.
        if (jot.lastVisitJotDetailByRequester == null) {
            RealmTransactor.create().executeTransaction { realm ->
                // mark jot as visited
                RealmContentSync.create(realm).setJotVisitDetail(this@JotDetailFragment.jotId, Date())
            }
        }

        val layout = rootView?.findViewById<FrameLayout>(R.id.jot_detail_comment_bar_container_id)
        // An adult jot is shown without its comment bar or loading row when adult content is off;
        // INVISIBLE keeps the bar's space in the layout.
        if (jot.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
            layout?.visibility = View.INVISIBLE
            loadingIndicator?.visibility = View.GONE
        } else {
            loadingIndicator?.visibility = View.VISIBLE
            layout?.visibility = View.VISIBLE
        }

        jotDetailView!!.bindJot(jot, isCommunityLeader, contentSource, lifecycleTracker, primaryColor, backgroundColor)

        // Uses the jot's stored count, because the comment list may not have arrived yet.
        updateEmptyState(jot.numComments)
    }

    private fun updateLoadInitial(hasMore: Boolean) {
        updateLoadingState(hasMore)
        // Only the initial page triggers the scroll to the bottom; later pages keep the current
        // position.
        if (startAtBottom) {
            scheduleScrollToBottom()
        }
    }

    private fun updateLoadMore(hasMore: Boolean) {
        updateLoadingState(hasMore)
    }

    /**
     * The load-earlier row leaves slot 1 first so that the indicator can take it; scrollToPosition
     * adds a view only to an empty slot.
     */
    private fun showLoadingComments() {
        recyclerView?.let { recycler ->
            loadMoreView?.let { recycler.removeFooter(it) }
        }
        loadingIndicator?.let { indicator ->
            scrollToPosition(indicator, 1)
        }
    }

    /**
     * Paging is left to the view model; the results arrive through the comments and loadingStates
     * observers.
     */
    private fun reloadComments() {
        viewModel?.loadMoreIfNeeded()
    }

    private fun syncJotDetails() {
        Log.e(TAG, "About to call SyncFolio.getJotDetails from syncJotDetails")
        // The call is bound to lifecycleTracker, so its result belongs to this fragment's
        // lifecycle.
        UserSync.getJot(jotId)
                .bindTo(lifecycleTracker)
                .whenDone { v, error: TaskException? ->
                    if (error != null) {
                        Log.e(TAG, "syncJotDetails failed. ", error)

                        // retryCount values 0, 1 and 2 each allow one more attempt, so the fourth
                        // failure closes the activity; the counter is not reset, and it also
                        // counts syncs triggered by broadcasts.
                        if (retryCount < 3) {
                            retryCount++
                            Log.e(TAG, "starting retry #$retryCount. giving up.")
                            syncJotDetails()
                        } else {
                            Log.e(TAG, "syncJotDetails failed multiple times. Closing activity.")
                            activity?.finish()
                        }
                    } else {
                        Log.e(TAG, "getJotDetails returned with no fault, load jot from Realm")
                        // Listeners come off the old object before the reference is replaced, so
                        // it cannot keep calling onJotChanged.
                        jot?.removeAllChangeListeners()
                        jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot::class.java, jotId)
                        // A jot missing from Realm or marked DELETED is reported as unavailable
                        // and the screen closes.
                        if (jot != null && jot?.syncStatus != DeletionStatus.DELETED) {

                            jot?.let { jot ->
                                val user = RealmQueries.createForCurrentRealm().findObjectByKey<RUser>(RUser::class.java, jot.creatorUserId)
                                if (user != null) {
                                    val mentions = mentionedUsers.value ?: HashSet<MentionFilteredModel>()
                                    mentions.add(MentionFilteredModel(user, true, null))
                                    mentionedUsers.setValue(mentions)
                                    // If either user has blocked the other, the community is
                                    // synced first so that checkBlocked can see whether the
                                    // current user leads it.
                                    if (user.isBlockedByMe || user.isBlockingMe) {
                                        // go to community and fetch it
                                        CommunitySync.syncCommunity(jot.communityId, false).onSuccess { void ->
                                            checkBlocked(jot,  user,  void)
                                        }
                                    }
                                }

                                Log.e(TAG, "Jot details successfully synced. Starting to display")
                                jot.addChangeListener { jot: RJot ->
                                    onJotChanged(jot)
                                }
                            }

                            // Runs in the same order as the FOLIO path: toolbar, binding, adapter,
                            // then observers.
                            updateToolbar()
                            bindJot()
                            setupAdapter()
                            observeViewModel()
                        } else {
                            CommonHelpers.showToastRes(context, R.string.toast_jot_is_unavailable, Toast.LENGTH_LONG)
                            Log.e(TAG, "Jot details in realm are null or deleted. Closing activity")
                            activity?.finish()
                        }
                    }
                }
    }

    /**
     * The screen closes only if the community is found and the current user is not one of its
     * leaders; leaders keep viewing, and a missing community leaves the screen open.
     */
    private fun checkBlocked(jot: RJot,  user: RUser,  void: Void?) {
        val community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, jot.communityId)
        if (community != null && !community.leaders.contains(UserDataManager.getInstance().userId)) {

            // The toast tells apart the case where the current user did the blocking from the case
            // where the creator blocked the current user.
            if (user.isBlockedByMe) {
                CommonHelpers.showToastRes(context, R.string.common_jot_poster_blocked, Toast.LENGTH_LONG)
            } else {
                CommonHelpers.showToastRes(context, R.string.toast_jot_is_unavailable, Toast.LENGTH_LONG)
            }
            Log.e(TAG, "Requester has blocked creator, and not community leader. Closing activity")
            activity?.finish()
        }
    }

    private fun scheduleScrollToBottom() {
        // The 500 ms delay gives the adapter or the chat bar time to lay out before the scroll
        // target is computed.
        Handler(Looper.getMainLooper()).postDelayed({ scrollToBottom() }, 500)
    }


    private fun focusChatBar() {

        showKeyboard()
        val editText = chatBarFragment?.view?.findViewById<MentionsEditText>(R.id.mentionsEditText)
        editText?.requestFocus()
        // Cleared so that the keyboard opens automatically only once.
        startWithKeyboard = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result goes to the chat bar first, since that is where the request was started.
        chatBarFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The indicator is removed, and the load-earlier row takes slot 1 when more pages exist and is
     * removed otherwise.
     */
    private fun updateLoadingState(hasMore: Boolean) {
        loadingIndicator?.let { indicator -> recyclerView?.removeFooter(indicator) }
        recyclerView?.let { recycler ->
            loadMoreView?.let { loadMoreView ->
                if (hasMore) {
                    scrollToPosition(loadMoreView, 1)
                } else {
                    recycler.removeFooter(loadMoreView)
                }
            }
        }
    }

    /**
     * Adds a view only: the view goes into the footer slot when getFooterView throws because the
     * slot is empty, and an occupied slot is left unchanged even if it holds another view.
     */
    private fun scrollToPosition(view: View, position: Int) {
        val footer = recyclerView ?: return
        try {
            footer.getFooterView(position)
        } catch (e: IndexOutOfBoundsException) {
            footer.addFooterAt(position, view)
        }
    }

    /**
     * With comments, the empty header is hidden, and the loading row stays while the adapter is
     * still empty and goes once rows exist; with a count of 0, the header is inflated once and the
     * loading row is removed.
     */
    private fun updateEmptyState(commentCount: Int) {
        var text: HTextView? = null
        if (commentCount > 0) {
            noCommentsView?.let { view ->
                recyclerView?.removeHeader(view)
                view.visibility = View.GONE
            }
            commentAdapter?.let { adapter ->
                if (adapter.itemCount == 0) {
                    loadingIndicator?.let { loading ->
                        scrollToPosition(loading, 1)
                    }
                } else {
                    loadingIndicator?.let { loading -> recyclerView?.removeFooter(loading) }
                }
            }
        } else {
            // No comments
            if (noCommentsView == null) {
                // View not inflated, inflate it
                val inflater = LayoutInflater.from(activity)
                // Inflated without a parent, so its layout params are set by hand below.
                noCommentsView = inflater.inflate(R.layout.new_jot_detail_no_comments_view, null, false)
                noCommentsView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }

                text = noCommentsView?.findViewById<HTextView>(R.id.noCommentTextLabel)
                text?.setTextColor(primaryColor)
                // A tap on the empty-state text opens the keyboard and focuses the comment input,
                // the same as focusChatBar without resetting its flag.
                text?.setOnClickAction {
                    showKeyboard()
                    chatBarFragment?.view?.findViewById<MentionsEditText>(R.id.mentionsEditText)?.requestFocus()
                }
            }
            noCommentsView?.let { view ->
                try {
                    // The header is added only when slot 0 is empty; getHeaderView throws
                    // IndexOutOfBoundsException in that case.
                    recyclerView!!.getHeaderView(0)
                } catch (e: IndexOutOfBoundsException) {
                    recyclerView?.addHeaderAt(0, view)
                }
                view.visibility = View.VISIBLE
            }
            // No comments yet, remove loading
            loadingIndicator?.let { loading -> recyclerView?.removeFooter(loading) }
        }
    }

    /**
     * The badge needs a stored previous visit and at least one comment; for example, a previous
     * visit at 10:00 and a timestamp of 10:05 show the badge and arm the onScrolled check.
     */
    private fun showNewBadge(lastVisit: Date) {
        jot?.let { jot ->
            if (jot.numComments > 0) {
                val previousVisit = jot.lastVisitJotDetailByRequester
                if (previousVisit != null && lastVisit.after(previousVisit)) {
                    hasNewComments = true
                    val layout = view?.findViewById<HNewBadge>(R.id.new_comment_badge)
                    layout?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onDeleteSuccess(c: Void?) {
        CommonHelpers.showToastRes(activity, R.string.toast_jot_delete_success, Toast.LENGTH_SHORT)
        // The activity closes once the deletion succeeds, because the jot no longer exists.
        requireActivity().finish()
    }

    private fun onDeleteError(error: TaskException?) {
        // On failure only the toast appears and the screen stays open.
        CommonHelpers.showToastRes(activity, R.string.toast_jot_delete_error, Toast.LENGTH_SHORT)
    }

    private fun onBackClicked(view: View?) {
        requireActivity().finish()
    }

    /**
     * The adapter is installed once: the jot must exist, the list must have no adapter, and the
     * jot must not be an adult jot while adult content is off.
     */
    private fun setupAdapter() {
        val adapterNull = recyclerView?.adapter == null
        if (jot != null &&
                recyclerView != null &&
                adapterNull &&
                !(jot!!.isAdult && !UserDataManager.getInstance().isAllowAdultContent)) {

            initCommentAdapter()
            recyclerView?.adapter = commentAdapter
            // Opening at the bottom with the keyboard takes the shorter 50 ms path with focus;
            // without the keyboard it only schedules the 500 ms scroll.
            if (startAtBottom) {
                if (startWithKeyboard) {
                    requestComments(startAtBottom, startWithKeyboard)
                } else {
                    scheduleScrollToBottom()
                }
            }
        }
    }

    override fun onImageZoomRequested() {
        // Only the flag is set here; the photo itself is refreshed in onResume.
        this.needsPhotoRefresh = true
    }
}
