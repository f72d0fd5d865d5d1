/*
 * Pages the messages of one conversation from the current user's private path and saves each page
 * to Realm. fetchFrom moves the timestamp anchor and then calls fetchPage. fetchPage queries
 * pageSize items ranked by "timestamp" from that anchor. onPageLoaded stores the page and returns
 * a ListResult whose nextMaxDate, the first child's timestamp, the caller can pass back to
 * fetchFrom. The nextMaxDate field carries state between calls.
 */
package com.hello.hello.service.messages

import com.google.firebase.database.DataSnapshot
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.ListResult
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.comments.JotCommentsRequest
import com.hello.hello.service.data.sync.NetworkFetch
import com.hello.hello.service.firebase.query.DatabaseQuery
import com.hello.hello.service.firebase.query.SnapshotTask
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm
import java.util.Date
import org.json.JSONException

class ConversationMessagesRequest(private val conversationId: String, private val pageSize: Int) : NetworkFetch<DataSnapshot, ListResult<Void>>() {

    companion object {
        private val TAG = JotCommentsRequest::class.java.simpleName
    }

    /**
     * This is the anchor for fetchPagedRank. It starts at construction time and only fetchFrom
     * changes it, so calling fetchPage again repeats the same query.
     */
    private var lastVisibleCommentDate = System.currentTimeMillis()
    /**
     * Holds the first child's timestamp from the previous page. A first page whose first timestamp
     * is missing or 0 also equals this initial Date(0), so it reports no more results.
     */
    private var nextMaxDate = Date(0)

    override fun buildEndpoint(): DatabaseQuery<DataSnapshot> =
            SnapshotTask("/userPrivate/%s/conversation/%s/messages", UserDataManager.getInstance().userId, conversationId)

    fun fetchFrom(date: Long): Promise<ListResult<Void>> {
        this.lastVisibleCommentDate = date
        return fetchPage()
    }

    fun fetchPage(): Promise<ListResult<Void>> =
            SessionManager.getInstance().userStore
                    .fetchPagedRank(buildEndpoint(), lastVisibleCommentDate, pageSize, "timestamp")
                    .thenAsync { onPageLoaded(it) }

    private fun onPageLoaded(snapshot: DataSnapshot?): ListResult<Void> {
        saveMessages(snapshot?.children)

        val listResult: ListResult<Void> = ListResult.empty()
        // Reports more only for a full page. For example, with pageSize 20, 20 children means more
        // may exist, while 19 means the end was reached.
        listResult.setHasMore((snapshot?.childrenCount ?: 0L) == pageSize.toLong())

        // Set the next start time
        snapshot?.children?.elementAtOrNull(0)?.let {
            val jsonMessage = CommonHelpers.snapshotToJsonObject(it)
            val date = Date(jsonMessage?.optLong("timestamp") ?: 0)

            // We know that we are at the end of the list if date has not changed since the last iteration.
            if (nextMaxDate == date) {
                // For example, two pages that both start with a child stamped 1000 stop paging
                // here, even if the second page is full.
                listResult.setHasMore(false)
            }

            listResult.nextMaxDate = date
            nextMaxDate = date
        }

        return listResult
    }

    private fun saveMessages(data: Iterable<DataSnapshot>?) {
        // The whole page is written in a single transaction. A TaskException from storeMessages
        // leaves this call as an exception.
        RealmTransactor.create().executeTransaction {
            storeMessages(data, it)
        }
    }

    private fun storeMessages(data: Iterable<DataSnapshot>?, realm: Realm) =
            data?.forEach { snapshot ->
                CommonHelpers.snapshotToJsonObject(snapshot)?.let {
                    try {
                        // Copies the child's key into the JSON as messageId, so mapMessage
                        // receives the id together with the body fields.
                        it.put("messageId", snapshot.key)
                        RealmContentSync.create(realm).mapMessage(it, conversationId)
                    } catch (e: JSONException) {
                        throw TaskException("Error parsing message object", e)
                    }
                }
            }
}
