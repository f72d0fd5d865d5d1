/*
 * Loads a community's comments page by page into a Realm-backed list and can watch for newer
 * comments. The constructor starts the list and the first load at once. Each page request runs a
 * CommunityChatPager bounded by a timestamp. While realtime mode is active, every successful page
 * restarts a CommunityChatListener built from the next-page timestamp and the newest comment's
 * time. That listener only raises hasNewComments, which callers read and reset. resumeRealtime and
 * pauseRealtime switch the mode.
 */
package com.hello.hello.communities.lists

import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RComment
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.config.listeners.CommunityChatListener
import com.hello.hello.service.config.listeners.FirebaseRequest
import com.hello.hello.service.loading.PagedListLoader
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults
import java.util.Date

class CommentListLoader : PagedListLoader<RComment> {

    private val communityId: String
    private val realtimeEnabled: Boolean
    private var realtimeListener: CommunityChatListener? = null

    private var callback: CommentLoadCallback? = null
    private var realtimeActive = false
    private var hasNewComments = false

    /**
     * With realtime enabled, the first page asks for 3 comments instead of 25. Later pages always
     * ask for 25.
     */
    override fun getInitialSize(): Int = if (realtimeEnabled) 3 else 25

    override fun getPageSize(): Int = 25

    constructor(communityId: String, realtimeEnabled: Boolean = false) : super() {
        this.communityId = communityId
        this.realtimeEnabled = realtimeEnabled
        loadList()
        loadStart()
    }

    /**
     * Creation time of item 0. It falls back to the current time when the list is empty or the
     * date is missing.
     */
    private val newestTimestamp: Long
        get() = (getItem(0)?.createdDate ?: Date()).time

    private fun getTimestampForLoad(isInit: Boolean): Long {
        if (isInit) {
            // For the initial load, use the current time.
            return System.currentTimeMillis()
        }

        val date = nextMaxDate

        // If the date is missing, grab the date from the last comment, then
        // fall back on the current date.
        return date?.time ?: (getItem(itemCount - 1)?.createdDate ?: Date()).time
    }

    /**
     * Unsubscribing the previous listener first keeps at most one subscription alive across
     * repeated page loads.
     */
    private fun startRealtimeListener() {
        // Restart the listener for new comments
        realtimeListener?.unsubscribe()
        realtimeListener = CommunityChatListener(communityId, object : FirebaseRequest.RequestCallback {
            override fun onStateChanged(isConnected: Boolean) {
            }

            // Only onRetry marks new comments. Connection changes and failures are ignored here.
            override fun onRetry() {
                hasNewComments = true
            }

            override fun onRequestFailed(fault: TaskException) {
            }
        }, getTimestampForLoad(false), newestTimestamp).apply {
            subscribe()
        }
    }

    override fun onPageLoaded(pageResult: ListResult<Void>) {
        super.onPageLoaded(pageResult)
        callback?.onLoadMoreSuccess()
    }

    override fun updatePageCount(pageResult: ListResult<Void>) {
        super.updatePageCount(pageResult)
        callback?.onLoadStartSuccess()
    }

    override fun requestPage(pageControl: PageControl, topOfSet: Boolean): Promise<ListResult<Void>> {
        // topOfSet selects the initial size and the current time. Otherwise the request uses the
        // regular page size and the older bound from getTimestampForLoad(false).
        return CommunityChatPager(
            communityId, if (topOfSet) initialSize else pageSize, getTimestampForLoad(topOfSet),
            topOfSet
        ).load()
            .whenDone { pageResult, _ ->
                if (pageResult != null && realtimeActive) {
                    // The listener is rebuilt only while realtime is active, so its timestamps
                    // follow the list as pages arrive.
                    startRealtimeListener()
                }
            }
    }

    override fun createResults(): RealmResults<RComment> {
        return RealmQueries.createForRealm(realm).findComments(communityId)
    }

    override fun dateAt(index: Int): Date? {
        val comment = getItem(index)
        return comment?.createdDate
    }

    fun hasNewComments(): Boolean {
        return hasNewComments
    }

    fun setNewComments(newComments: Boolean) {
        hasNewComments = newComments
    }

    fun resumeRealtime() {
        if (!realtimeActive) {
            // As long as the list is not empty, start the real time listener, if it is empty, nothing to compare new comments against.
            if (itemCount != 0) {
                startRealtimeListener()
            }
        }
        // The flag is set even when the list is empty. The next successful page then starts the
        // listener through requestPage.
        realtimeActive = true
    }

    fun pauseRealtime() {
        realtimeListener?.unsubscribe()
        // Clearing the flag also stops requestPage from restarting the listener.
        realtimeActive = false
    }

    interface CommentLoadCallback {
        fun onLoadStartSuccess()

        fun onLoadMoreSuccess()
    }

}
