package com.hello.hello.communities.community_folio

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hello.hello.communities.lists.CommentListLoader
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.helpers.toCommentModel
import com.hello.hello.models.realm.RComment
import java.util.ArrayList
import java.util.Calendar

/**
 * Community chat will stream community's incoming comments to ui components
 */
class CommunityChatViewModel(private val communityId: String? = "") :
    PagingViewModel<CommentListLoader, RComment>() {

    companion object {
        private val TAG = CommunityChatViewModel::class.java.simpleName
    }

    /**
     * modelClass is ignored. A CommunityChatViewModel is always built, and the cast to T is
     * unchecked.
     */
    class ChatViewModelFactory (private val communityId: String): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CommunityChatViewModel(communityId) as T
        }
    }

    // Create chat items from source
    private val chatItems = Transformations.map(items) {
        mapItemsFromComments(it)
    }

    init {
        // createProvider already starts realtime updates. Listeners are attached only after the
        // loader exists, then it becomes the data source.
        val provider = createProvider()

        // setup listeners
        provider.setChangeListener(this)
        provider.setListener (this)

        // set loader to to viewmodel
        dataSource = provider
    }

    /**
     * Map the loader's current comments into chat items.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mapItemsFromComments (comments: List<RComment>?): ArrayList<CommunityFeedItem>{
        // Maps the loader's current items, not the value passed in. If those items are not a
        // List<RComment>, the cast gives null and the result is an empty list.
        return mapCommentsToItems(dataSource?.items as? List<RComment>)
    }

    /**
     * Map comments into comment item and date divider item if necessary
     */
    private fun mapCommentsToItems(comments: List<RComment>?): ArrayList<CommunityFeedItem>{

        // check if comments is null
        if (comments == null) {
            return ArrayList()
        }

        // build list of items
        val listItems = ArrayList<CommunityFeedItem>()

        // create a calendar to compare comment dates
        for ((index, comment) in comments.withIndex()) {
            // A date divider follows a comment when the next comment falls on another calendar
            // day, or when it is the last comment. For example, comments on days 10, 10 and 11
            // give: comment, comment, divider(10), comment, divider(11).
            val shouldCreateDivider = if ((index + 1) < comments.size) {
                // since not last item
                val nextComment = comments[index + 1]

                // Both calendars use the default time zone, so the day boundaries are local ones.
                val currentCal = Calendar.getInstance()
                val nextCal = Calendar.getInstance()

                currentCal.time = comment.getCreatedDate()
                nextCal.time = nextComment.getCreatedDate()

                // check if different day or year is different
                (currentCal.get(Calendar.DAY_OF_YEAR) != nextCal.get(Calendar.DAY_OF_YEAR))|| currentCal.get(Calendar.YEAR) != nextCal.get(Calendar.YEAR)
            } else {
                // true since last item
                true
            }

            // create comment item
            listItems.add(CommunityChatItem(comment.toCommentModel()))

            if (shouldCreateDivider) {
                // create horizontal divider
                listItems.add(ChatDateDividerItem(comment.getCreatedDate()))
            }
        }
        return listItems
    }

    /**
     * Number of comments currently held by the loader.
     */
    fun getItemCount(): Int {
        dataSource?.items?.let {
            // Counts raw comments. Dividers in the chat items are not included.
            return it.size
        }
        return 0
    }

    /**
     * Items exposed to be consumed by ui accordingly
     */
    fun getChatItems():  LiveData<ArrayList<CommunityFeedItem>> {
        return chatItems
    }

    fun getCommunityId (): String? {
        return communityId
    }

    /**
     * Create the comment loader and start its realtime updates
     */
    fun createProvider (): CommentListLoader{
        // Get list
        val provider = CommentListLoader(communityId ?: "")
        provider.resumeRealtime()
        return provider
    }

    /**
     * Whether the loader reports new comments
     */
    fun hasMoreComments(): Boolean {
        // Returns false when there is no loader.
        return dataSource?.let {
            it.hasNewComments()
        } ?: run {
            false
        }
    }

    override fun onCleared () {
        super.onCleared()
        // Stops the realtime updates started in createProvider and detaches this model from the
        // loader.
        dataSource?.pauseRealtime()
        dataSource?.clearChangeListener()
        dataSource?.clearListener()
    }
}
