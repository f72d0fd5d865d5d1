package com.hello.hello.folio.jot_detail

import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.config.listeners.FirebaseRequest
import com.hello.hello.service.config.listeners.JotCommentListener
import com.hello.hello.service.comments.JotCommentsRequest
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.loading.PagedListLoader
import io.realm.RealmResults
import java.util.Date

class JotCommentPager(private val jotId: String) : PagedListLoader<RJotComment>() {
    override fun createResults() =
        RealmQueries.createForRealm(realm).findJotComments(jotId)

    // Listener for new jot comments created on the server.
    private var activeFetch: JotCommentListener? = null
    private var listening = false

    /**
     * Uses the last item's creation time, or the current time when the list is empty or the date
     * is null.
     */
    fun getLastTimestamp(): Long = getItem(itemCount - 1)?.createdDate?.time ?: System.currentTimeMillis()

    private fun getTimestamp(): Long {
        val max = nextMaxDate?.time
        // Uses nextMaxDate when set, else the first item's creation time, else the current time.
        return if (max == null) getItem(0)?.createdDate?.time ?: System.currentTimeMillis() else max
    }

    interface TimeStampListener {
        fun onTimeStampUpdated(timestamp: Long)
    }

    private var timeStampListener: TimeStampListener? = null

    fun setTimeStampListener(timeStampListener: TimeStampListener) {
        this.timeStampListener = timeStampListener
    }

    init {
        loadList()
        setChainingEnabled(false)
        loadStart()
    }

    private fun fetchNewComments() {
        // The previous listener is unsubscribed before it is replaced, so only one stays active.
        activeFetch?.unsubscribe()

        activeFetch = JotCommentListener(
            jotId,
            getTimestamp(),
            getLastTimestamp(),
            "/jotComment/%s",
            object : FirebaseRequest.RequestCallback {
                override fun onStateChanged(state: Boolean) {
                    getItem(itemCount - 1)?.let {
                        // The timestamp callback fires only when the last item was not created by
                        // the current user.
                        if (!it.isCreatedByMe) {
                            timeStampListener?.onTimeStampUpdated(getLastTimestamp())
                        }
                    }
                }

                override fun onRequestFailed(fault: TaskException) {}

                override fun onRetry() {}
            },
        )

        activeFetch?.subscribe()
    }

    fun startListening() {
        listening = true
        fetchNewComments()
    }

    fun stopListening() {
        activeFetch?.unsubscribe()
        // Clearing the listener stops timestamp callbacks after release.
        timeStampListener = null
        listening = false
    }

    public override fun onChange(results: RealmResults<RJotComment>) {
        super.onChange(results)

        // While listening, each change re-subscribes with updated timestamps.
        if (listening) {
            fetchNewComments()
        }
    }

    override fun dateAt(position: Int) = getItem(position)?.createdDate

    override fun onPageLoaded(result: ListResult<Void>) {
        super.onPageLoaded(result)

        // If we loaded fewer than half the max page size into the DataSet and the server wasn't lying when it said
        // that it had more items, we fetch one more page to load up our cache a bit more.
        if (result.pagingSize < pageSize / 2 && result.hasMore()) {
            loadMore()
        }
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)

        // If we loaded fewer than the intended size into the DataSet this first time and the server wasn't lying when
        // it said that it had more items, we fetch one more page to add a few more comments to the cache.
        if (result.pagingSize < initialSize && result.hasMore()) {
            loadMore()
        }
    }

    override fun requestPage(
        pageControl: PageControl,
        initial: Boolean,
    ): Promise<ListResult<Void>> {
        val count = if (initial) initialSize else pageSize

        return if (initial) {
            JotCommentsRequest(jotId, count).fetchLatestComments()
        } else {
            // Later pages start from getTimestamp and always request pageSize items.
            JotCommentsRequest(jotId, pageSize).fetchCommentsFrom(getTimestamp())
        }
    }

    override fun getPageSize(): Int = 20

    override fun getInitialSize(): Int = 10
}
