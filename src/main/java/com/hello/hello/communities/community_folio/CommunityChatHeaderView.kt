package com.hello.hello.communities.community_folio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HLoadingIndicator
import com.hello.hello.helpers.themed.HRoundedFrameLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.models.realm.RCommunity

/**
 * Compact chat preview for one community. It refreshes the unread indicator whenever the chat
 * screen reports a pause.
 */
class CommunityChatHeaderView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), CommunityChatFragment.PauseListener {
    companion object {
        private val TAG: String = CommunityChatHeaderView::class.java.simpleName
    }

    private var communityId: String? = null
    private var community: RCommunity? = null
    private var isLoaded: Boolean = false

    private var viewModel: CommunityChatViewModel? = null

    private var adapter: CommunityChatAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.community_chat_header_view, this)

        // Does nothing until bindCommunity has set communityId. The context must be a
        // BaseActivity, or the cast throws on tap.
        findViewById<View>(R.id.boxClickMask).setOnClickAction {
            communityId?.let {
                with(context as BaseActivity) {
                    startFragment(CommunityChatFragment.newInstance(it))
                }
            }
        }
        findViewById<RecyclerView>(R.id.chatComments).adapter = adapter
    }

    /**
     * Re-reads the last bound community so the unread indicator reflects chat that was just
     * viewed. Does nothing before the first bind.
     */
    override fun onPaused() { community?.let { setViewData(it) } }

    private fun setViewData(community: RCommunity) {
        this.community = community
        communityId = community.communityId
        // The avatar image doubles as the unread marker: it is visible only while there is unread
        // chat content.
        if (community.hasUnreadChatContent()){
            findViewById<HImageView>(R.id.communityAvatarImageView).visibility = VISIBLE
        } else {
            findViewById<HImageView>(R.id.communityAvatarImageView).visibility = GONE
        }
    }

    fun bindCommunity(community: RCommunity, fragment: CommunityFolioFragment) {
        this.community = community
        communityId = community.communityId
        // The view model is scoped to the activity, so other screens in that activity can share
        // it. It is replaced only when the bound community id differs and is non-null.
        viewModel?.let {
            if (it.getCommunityId() != communityId && communityId != null) {
                viewModel = ViewModelProvider(
                        fragment.requireActivity(),
                        CommunityChatViewModel.ChatViewModelFactory(communityId!!)
                ).get(CommunityChatViewModel::class.java)
            }
        } ?: fun(){
            viewModel = ViewModelProvider(
                    fragment.requireActivity(),
                    CommunityChatViewModel.ChatViewModelFactory(communityId!!)
            ).get(CommunityChatViewModel::class.java)
        }()
        // The adapter is created on the first bind only, with that bind's community id.
        if (adapter == null) {
            adapter = CommunityChatAdapter(communityId!!, (fragment.requireActivity() as BaseActivity))
        }

        // The fragment is the lifecycle owner, so updates stop while the fragment is not started.
        viewModel?.getChatItems()?.observe(fragment, Observer<ArrayList<CommunityFeedItem>> { this.onCommentsChanged(it) })
        findViewById<RecyclerView>(R.id.chatComments).adapter = adapter

        updateViewState()
        setViewData(community)
    }

    /**
     * The header previews at most five items, for example the first 5 of 20 loaded comments.
     */
    private fun onCommentsChanged(data: ArrayList<CommunityFeedItem>) {
        adapter?.updateData(data.take(5))
        requestPageLoad()
    }

    private fun requestPageLoad(){
        // Fetches another page only while fewer than 3 items are held, more exist and the view
        // model reports a loading state. Otherwise the header is marked loaded. isLoaded is never
        // reset in this class.
        if (viewModel.let { it?.getItemCount() ?:0  } < 3 && viewModel?.hasMore() == true && viewModel?.isLoadingState() == true) {
            viewModel?.loadMoreIfNeeded()
        } else {
            isLoaded = true
            updateViewState()
        }
    }

    /**
     * Before loading finishes, only the spinner is shown. Afterwards the spinner follows the view
     * model's loading state, and the comments or the empty-folio message show depending on whether
     * any items exist.
     */
    private fun updateViewState() {
        if (isLoaded) {
            findViewById<HRoundedFrameLayout>(R.id.chatHeaderView).visibility = VISIBLE
            if (viewModel?.isLoadingState() == true) {
                findViewById<HLoadingIndicator>(R.id.headerLoadingSpinner).visibility = VISIBLE
            } else {
                findViewById<HLoadingIndicator>(R.id.headerLoadingSpinner).visibility = GONE
            }
            findViewById<HTextView>(R.id.chatHeaderTextView).visibility = VISIBLE
            if (viewModel.let { it?.getItemCount() ?:0 } > 0) {
                findViewById<HRoundedFrameLayout>(R.id.chatCommentsContainer).visibility = VISIBLE
                findViewById<HImageView>(R.id.headerFolioIcon).visibility = GONE
                findViewById<HTextView>(R.id.headerNoMessagesMessage).visibility = GONE
            } else {
                findViewById<HImageView>(R.id.headerFolioIcon).visibility = VISIBLE
                findViewById<HTextView>(R.id.headerNoMessagesMessage).visibility = VISIBLE
                findViewById<HRoundedFrameLayout>(R.id.chatCommentsContainer).visibility = GONE
            }
        } else {
            findViewById<HTextView>(R.id.chatHeaderTextView).visibility = GONE
            findViewById<HImageView>(R.id.headerFolioIcon).visibility = GONE
            findViewById<HTextView>(R.id.headerNoMessagesMessage).visibility = GONE
            findViewById<HRoundedFrameLayout>(R.id.chatCommentsContainer).visibility = GONE
            findViewById<HLoadingIndicator>(R.id.headerLoadingSpinner).visibility = VISIBLE
        }
    }

}
