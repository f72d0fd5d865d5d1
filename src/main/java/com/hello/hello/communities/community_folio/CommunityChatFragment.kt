/*
 * Shows a community's chat as a paged list, with a join bar or a comment bar below it. onCreate
 * builds a CommunityChatViewModel at activity scope from the community_id argument. onViewCreated
 * wires up the RecyclerView, the paging scroll listener and the join button, syncs the community
 * and reads it back from Realm, then starts observing chat items. Each list the view model emits
 * goes to the adapter first, then to refreshVisibility for the loading, empty, join and comment
 * states, then to scrollToLatestComment. The comment bar child fragment is added on the first
 * resume, and the keyboard listener is attached on view creation and start and detached on stop
 * and view destruction.
 */
package com.hello.hello.communities.community_folio

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.chat.ChatBarFragment
import com.hello.hello.chat.KeyboardLayoutListener
import com.hello.hello.enums.Gender
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRecyclerView
import com.hello.hello.helpers.themed.HRoundedButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.RecyclerTapListener
import com.hello.hello.helpers.ui.ScrollResetTouchListener
import com.hello.hello.helpers.ui.ViewClickUtils
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage
import java.util.Date

class CommunityChatFragment : BaseFragment() {

    private var commentBar: View? = null
    private var joinBar: View? = null
    private var adultDescription: HTextView? = null
    private var commentBarFragment: ChatBarFragment? = null
    private var adapter: CommunityChatAdapter? = null
    private var loadMoreHandler: RecyclerTapListener? = null
    /**
     * The paging scroll listener sets this from whether content remains below the current scroll
     * position; the keyboard listener scrolls to the top only while it is true.
     */
    private var canScrollDown: Boolean = false

    private var communityId: String? = null
    private var community: RCommunity? = null
    /**
     * Called after the last-visit time is saved in onPause, if one is set.
     */
    private var pauseListener: PauseListener? = null

    /**
     * When the keyboard opens, this enables the tap handler and, if the list could still scroll
     * down, goes back to position 0. It jumps when the first visible item is past index 10 and
     * scrolls smoothly otherwise. When the keyboard closes, the handler is disabled.
     */
    private val keyboardListener: KeyboardLayoutListener = object : KeyboardLayoutListener() {
        override fun onKeyboardVisibilityChanged(isOpen: Boolean) {
            loadMoreHandler?.setEnabled(isOpen)
            if (isOpen && canScrollDown) {
                if (hasScrolledPastThreshold()) {
                    scrollToTop()
                } else {
                    smoothScrollToTop()
                }
            }
        }
    }


    /**
     * Stays true until a scroll reaches the end while more pages exist, or until a first load
     * already holds every comment; scrollToLatestComment forces the top only while it is true.
     */
    private var firstLoad = true

    // When the adult content setting changes, refresh the adapter.
    private var loggedIn = UserDataManager.getInstance().isAllowAdultContent
    private var overlay: ActionBarTitleView? = null
    private var recyclerView: HRecyclerView? = null
    private var emptyStateLayout: View? = null


    private lateinit var viewModel: CommunityChatViewModel


    /**
     * Looked up on every access, so it is null before the view exists and after it is destroyed.
     */
    private val loadingLayout: View?
        get() = view?.findViewById(ViewIds.loadingIndicator)

    interface PauseListener {
        fun onPaused()
    }

    /**
     * Drives paging: a scroll that reaches the last adapter position asks the view model for more
     * and shows the loading indicator, and any other scroll hides it.
     */
    private val pagingScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // The start of any drag calls finishHost.
                finishHost()
                canScrollDown = true
            }
            // Recomputed on every state change, including the drag case above, from
            // canScrollVertically(1).
            canScrollDown = recyclerView.canScrollVertically(1)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val llm = recyclerView.layoutManager as LinearLayoutManager?
            if (adapter != null && llm != null) {
                // When llm.findLastVisibleItemPosition() equals the final position and more pages exist, the indicator
                // stays visible and the method returns before the hide at the end.
                if (llm.findLastVisibleItemPosition() == adapter!!.itemCount - 1) {
                    // Without more pages, control falls through to the hide at the end even when
                    // the last item is visible.
                    if (viewModel.hasMore()) {
                        view?.findViewById<HLoadingIndicator?>(ViewIds.loadingIndicator)?.visibility = View.VISIBLE
                        firstLoad = false
                        // For example, with 20 items and position 19 visible, item 19 is fetched,
                        // and loadMoreIfNeeded runs only if the adapter returns an item for that
                        // position.
                        val feedItem = adapter?.getItemAt(adapter!!.itemCount - 1)
                        if (feedItem != null) {
                            viewModel.loadMoreIfNeeded()
                        }
                        return
                    }
                }
            }
            view?.findViewById<HLoadingIndicator?>(ViewIds.loadingIndicator)?.visibility = View.GONE
        }
    }



    /**
     * Join runs three checks in order: the local community-count limit, the community language
     * against the user's languages, then the server join. A failing step shows a dialog and stops.
     */
    private val joinClickListener = View.OnClickListener {

        if (!RealmQueries.createForCurrentRealm().isCommunityCountBelowLimit()) {
            // Stops before any network call when the Realm count reports the limit reached; 250 is
            // only the format argument of the message.
            OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                    .setTitle(R.string.community_join_too_many_communities_title)
                    .setMessage(ResourceHelper.from(hostActivity)
                            .getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted,
                                    250))
                    .setPositiveButton(R.string.common_ok, null)
                    .show()
            return@OnClickListener
        }

        // Copied into a local val so the non-null smart cast holds inside the block, even though
        // the field is mutable.
        val community = community
        if (community != null) {
            // A community whose language is not among the user's languages is refused locally; the
            // dialog's negative button opens the account-edit settings page.
            if (community.language !in UserDataManager.getInstance().allLanguages) {
                OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                        .setMessage(R.string.communities_join_language_not_in_selected_languages_message)
                        .setPositiveButton(R.string.common_okay, null)
                        .setNegativeButton(R.string.settings_title,  DialogInterface.OnClickListener { _, _ ->
                            val i: Intent = SettingsActivity.createIntent(requireActivity(), SettingsPage.EDIT_ACCOUNT)
                            requireActivity().startActivity(i)
                        })
                        .show()
                return@OnClickListener
            }

            // Community joined here
            CommunitySync.joinCommunity(community.communityId)
                    .bindTo(lifecycleTracker)
                    .withActivity(hostActivity)
                    .onSuccess { _: Void? ->
                        SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA)
                        // Re-runs the bar logic so requesterIsMember decides again between the
                        // join bar and the comment bar.
                        refreshVisibility()
                    }.onError { error: TaskException? ->
                        if (error == null) return@onError
                        // A null error has already returned above, with no log and no dialog.
                        Log.e(TAG, "Error joining community", error)

                        val helper = ResourceHelper.from(hostActivity)
                        // Codes map to messages as follows: 1003 to the deleted-community text,
                        // -1004 to the language-mismatch text, and -1006 to the same limit message
                        // the local check uses. Any other code gets the generic join-error text.
                        val message = when (error.errorCode) {
                            1003 -> helper.getString(R.string.community_has_been_deleted)
                            -1004 -> helper.getString(R.string.communities_notification_card_language_mismatch_message)
                            -1006 -> helper.getFormattedString(
                                    R.string.community_create_or_join_too_many_communities_message_formatted,
                                    250)
                            else -> helper.getString(R.string.communities_notification_card_join_community_error_message)
                        }

                        OptionsDialogBuilder.forContextWithTheme(hostActivity, R.style.DialogWithCorners)
                                .setMessage(message)
                                .setNeutralButton(R.string.common_ok, null)
                                .show()
                    }

        }
    }

    /** View Functions **/
    private fun refreshVisibility() {

        // The loading state takes priority: the indicator shows and the empty state hides whatever
        // the item count. Otherwise the empty state shows only when the count is zero, or the
        // adapter is null and the count defaults to 0.
        if (viewModel.isLoadingState()) {

            loadingLayout?.visibility = View.VISIBLE
            emptyStateLayout?.visibility = View.GONE
        } else {
            loadingLayout?.visibility = View.GONE
            val count = adapter?.itemCount ?: 0

            if (count > 0) {

                emptyStateLayout?.visibility = View.GONE
            } else {

                emptyStateLayout?.visibility = View.VISIBLE
            }
        }

        // With adult content not allowed, an adult community hides both bars. A member sees only
        // the comment bar and anyone else only the join bar. While community is null, the bars
        // keep their current visibility.
        community?.let {

            if (it.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                joinBar?.visibility = View.GONE
                commentBar?.visibility = View.GONE
            } else if (it.requesterIsMember()) {
                joinBar?.visibility = View.GONE
                commentBar?.visibility = View.VISIBLE
            } else {
                joinBar?.visibility = View.VISIBLE
                commentBar?.visibility = View.GONE
            }
        }

        // loggedIn holds the adult-content setting seen last; adapter?.notifyDataSetChanged() runs once per change,
        // then the snapshot is updated so it won't run again until the next change.
        if (loggedIn != UserDataManager.getInstance().isAllowAdultContent) {
            adapter?.notifyDataSetChanged()
            loggedIn = UserDataManager.getInstance().isAllowAdultContent
        }
    }

    /**
     * True when there is no LinearLayoutManager or the first visible index is above 10; for
     * example, index 11 gives true and index 10 gives false.
     */
    private fun hasScrolledPastThreshold(): Boolean {
        val llm = recyclerView?.layoutManager as? LinearLayoutManager
        return llm == null || llm.findFirstVisibleItemPosition() > 10
    }

    private fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    private fun smoothScrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Runs after every data update to decide whether the list moves to the top or follows the last
     * item.
     */
    private fun scrollToLatestComment() {
        val llm = recyclerView?.layoutManager as? LinearLayoutManager
        // The !! requires adapter to be set, which onViewCreated does once the RecyclerView is
        // found.
        val latestMessagePosition = adapter!!.itemCount - 1

        if (commentBarFragment?.isSendComplete() == true) {
            // We sent a jot, so scroll to the first position.
            smoothScrollToTop()
            // Clearing the flag keeps the next update from scrolling to the top again.
            commentBarFragment?.setSendComplete(false)
            return
        } else if (firstLoad && !viewModel.hasMoreComments()) {
            // This is our first load, and we have all the comments, so scroll to the first position.
            smoothScrollToTop()
            // This branch does not return, so the follow check below still runs on the first load.
            firstLoad = false
        }
        llm?.findLastCompletelyVisibleItemPosition()?.let {
            // Follows the list only when the item before the last is fully visible. For example,
            // with 30 items, a last fully visible position of 28 scrolls to 29, while 27 leaves
            // the position unchanged.
            if (it == latestMessagePosition - 1) {
                // The second to last item is visible.
                recyclerView?.smoothScrollToPosition(latestMessagePosition)
            }
        }
    }


    /**
     * Observing with viewLifecycleOwner stops updates once the view is destroyed. The data goes to
     * the adapter first so that itemCount is current for the two calls after it.
     */
    private fun observeComments() {
        viewModel.getChatItems().observe(viewLifecycleOwner, { list ->
            adapter?.updateData(list)
            refreshVisibility()
            scrollToLatestComment()
        })
    }

    /**
     * Hides the persona button and label when the user is FEMALE and a persona equals 45, or MALE
     * and a persona equals 53; no other gender matches either case.
     */
    private fun bindCommunity(community: RCommunity) {
        val isFemale = UserDataManager.getInstance().gender == Gender.FEMALE
        val isMale = UserDataManager.getInstance().gender == Gender.MALE

        for (persona in community.personas) {
            if ((isFemale && persona == 45)
                    || (isMale && persona == 53)) {

                view?.findViewById<HRoundedButton?>(ViewIds.personaButton)!!.visibility = View.GONE
                view?.findViewById<HTextView?>(ViewIds.personaLabel)?.visibility = View.GONE
            }
        }
    }

    /**
     * Passes results on to the comment bar child before the base handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        commentBarFragment?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            communityId = it.getString("community_id")
            // Activity scope means every fragment in the activity gets the same view model
            // instance; a missing id reaches the factory as an empty string.
            viewModel = ViewModelProvider(requireActivity(), CommunityChatViewModel.ChatViewModelFactory(communityId
                    ?: "")).get(CommunityChatViewModel::class.java)
        }
        // Created before the view so that onViewCreated can add it as an item touch listener.
        loadMoreHandler = LoadMoreView(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.new_community_chat_fragment, container, false)
    }

    override fun onDestroyView() {
        // Detached here and in onStop; it is attached again in onViewCreated and onStart.
        keyboardListener.detach()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Records the pause time as this community's last chat visit before the listener is
        // notified.
        CommunitySync.setLastVisitChat(communityId, Date())
        pauseListener?.onPaused()
    }

    override fun onResume() {
        super.onResume()
        // The null check limits this to one replace per fragment instance, so later resumes do not
        // add the bar again.
        if (communityId != null && commentBarFragment == null) {
            commentBarFragment = ChatBarFragment.forCommunity(communityId!!)
            try {
                childFragmentManager.beginTransaction()
                        .replace(R.id.community_comments_comment_bar, commentBarFragment!!)
                        .commit()
            } catch (e: IllegalArgumentException) {
                // The exception is recorded instead of crashing; commentBarFragment is already
                // assigned, so later resumes do not retry.
                FirebaseCrashlytics.getInstance().recordException(e)

            }
        }
        // Runs on every resume, so a changed adult-content setting reaches the check at the end of
        // refreshVisibility.
        refreshVisibility()
    }

    override fun onStart() {
        super.onStart()
        view?.let {
            // Detaches before attaching, because onViewCreated has already attached the listener
            // by the first start.
            keyboardListener.detach()
            keyboardListener.attach(it)
        }
    }

    override fun onStop() {
        super.onStop()
        keyboardListener.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keyboardListener.attach(view)

        recyclerView = view.findViewById(R.id.community_comments_comment_recycler_view)
        emptyStateLayout = view.findViewById(R.id.community_comments_empty_state_layout)
        commentBar = view.findViewById(R.id.community_comments_comment_bar)
        joinBar = view.findViewById(R.id.community_comments_join_bar)
        val joinButton = view.findViewById<View>(R.id.community_comments_join_button)
        // The loading indicator shows at once and stays until refreshVisibility sees that the view
        // model is no longer loading.
        loadingLayout?.visibility = View.VISIBLE
        adultDescription = view.findViewById(R.id.adult_content_description)

        overlay = ActionBarTitleView.attachWithElevation(this)

        // Prepare the recyclerView.
        recyclerView?.let {
            // Touches on the title overlay go to a ScrollResetTouchListener built for this list.
            overlay?.setOnTouchListener(ScrollResetTouchListener(it))

            loadMoreHandler?.let { handler ->
                it.addOnItemTouchListener(handler)
            }

            // The adapter is created only when the RecyclerView is found.
            adapter = CommunityChatAdapter(communityId ?: "", requireActivity() as BaseActivity)
            it.adapter = adapter
        }

        overlay?.setExtraLargePadding()


        ViewClickUtils.setOnThrottledClickListener(joinButton, joinClickListener)
        recyclerView?.addOnScrollListener(pagingScrollListener)

        // Syncs the community (second argument false) before reading it locally. Any error
        // finishes the host activity and shows an unavailable toast; on success, the Realm copy
        // drives the adult notice, the bars and the persona controls.
        CommunitySync.syncCommunity(communityId, false)
                .bindTo(lifecycleTracker)
                .onComplete { _: Void?, error: TaskException? ->
                    if (error != null) {
                        // Failed to determine if community exists.
                        hostActivity?.finish()
                        CommonHelpers.showToastResDefault(hostActivity, R.string.toast_community_is_unavailable, Toast.LENGTH_SHORT)
                    } else {
                        // The community exists; load it from the local Realm DB.
                        community = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)

                        // If the key is not in Realm, community stays null and nothing below runs.
                        community?.let {
                            if (it.isAdult && !UserDataManager.getInstance().isAllowAdultContent) {
                                adultDescription?.visibility = View.VISIBLE
                            } else {
                                adultDescription?.visibility = View.GONE
                            }

                            refreshVisibility()
                            bindCommunity(it)
                        }
                    }
                }

        // Observation starts without waiting for the sync, so chat items can arrive while
        // community is still null.
        observeComments()
    }

    /************Companion object*************/
    companion object {

        private val TAG = CommunityChatFragment::class.java.simpleName

        /**
         * Stores the id under community_id, the key that onCreate reads.
         */
        fun newInstance(communityId: String): CommunityChatFragment {
            val fragment = CommunityChatFragment()
            val args = Bundle()
            args.putString("community_id", communityId)
            fragment.arguments = args
            return fragment
        }
    }

    /**********Inner Classes*********/
    inner class LoadMoreView(context: Context) : RecyclerTapListener(context) {
        /**
         * A tap inside the list calls finishHost; keyboardListener toggles this handler with
         * setEnabled as the keyboard opens and closes.
         */
        override fun onTapInside() {
            finishHost()
        }
    }

}
