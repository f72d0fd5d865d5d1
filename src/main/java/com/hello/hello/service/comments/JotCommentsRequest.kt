package com.hello.hello.service.comments

import com.google.firebase.database.DataSnapshot
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.service.SessionManager
import com.hello.hello.service.data.sync.NetworkFetch
import com.hello.hello.service.firebase.query.DatabaseQuery
import com.hello.hello.service.firebase.query.SnapshotTask
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import java.util.Date

/**
 * A task implementation that uses a NetworkFetch to request and save the comments for a jot.
 * Use either fetchCommentsFrom or fetchLatestComments to fetch the next items in a jot and store them.
 *
 */
class JotCommentsRequest(private val jotId: String, private val pageSize: Int) : NetworkFetch<DataSnapshot, ListResult<Void>>() {

    companion object {
        private val TAG = JotCommentsRequest::class.java.simpleName
    }

    override fun buildEndpoint(): DatabaseQuery<DataSnapshot> =
            SnapshotTask("/jotComment/%s", jotId)

    /**
     * Use the firebase database to fetch comments that are an anchor of the given startAtTime.
     *
     * @param firstVisibleCommentTimeStamp - the long value of the timestamp to start at.
     * @return a promise of a list result containing information about the start of the next fetch.
     */
    fun fetchCommentsFrom(firstVisibleCommentTimeStamp: Long): Promise<ListResult<Void>> {
        return SessionManager.getInstance().userStore
                .fetchPagedRank(buildEndpoint(), firstVisibleCommentTimeStamp, pageSize, "timestamp")
                .then { syncComments(it) }
    }

    /**
     * Use firebase to fetch a recent list of comments authored for the jot.
     *
     * @return a ListResult containing related information about the next web fetch.
     */
    fun fetchLatestComments(): Promise<ListResult<Void>> {
        return SessionManager.getInstance().userStore
                .fetchPagedRank(buildEndpoint(), System.currentTimeMillis(), pageSize, "timestamp")
                .then { handleCommentsPage(it) }
    }

    /**
     * Store the fetched comments locally.
     *
     * @param data - the snapshot of comments.
     * @return a ListResult object with more set to true if there are potentially more comments to be fetched.
     */
    private fun syncComments(data: DataSnapshot?): ListResult<Void>? {
        var existingCommentsCount = 0
        data?.children?.forEach {
            // Each child is mapped in its own transaction.
            NetworkFetch.execute(RealmTransactor.Transaction { realm ->
                val comment = RealmContentSync.create(realm).mapCommentWithUser(CommonHelpers.snapshotToJsonObject(it), jotId)
                if (comment.syncStatus != DeletionStatus.DELETED)
                    // Only comments that the mapping does not leave DELETED count toward
                    // pagingSize.
                    existingCommentsCount++
            })
        }

        val result: ListResult<Void> = ListResult.empty()
        // A full page means more may exist, and a shorter page ends the list.
        result.setHasMore((data?.childrenCount ?: 0L) == pageSize.toLong())

        val minData = data?.children?.minByOrNull {
            // A child whose JSON cannot be built sorts last, so it is chosen only if no other
            // child parses. A parsed comment with no timestamp reads as 0 and is chosen as the
            // oldest.
            CommonHelpers.snapshotToJsonObject(it)?.optLong("timestamp") ?: Long.MAX_VALUE
        }

        minData?.let {
            // The oldest timestamp becomes the next anchor. For example, children at 500, 300 and
            // 400 give a nextMaxDate of 300.
            val nextMaxDate = CommonHelpers.snapshotToJsonObject(minData)?.optLong("timestamp") ?: 0L
            result.nextMaxDate = Date(nextMaxDate)
        }

        result.pagingSize = existingCommentsCount

        return result
    }

    /**
     * Mark all stored comments of the jot as deleted, then store the fetched comments locally.
     *
     * @param data - the snapshot of comments.
     * @return a ListResult object with more set to true if there are potentially more comments to be fetched.
     */
    private fun handleCommentsPage(data: DataSnapshot?): ListResult<Void>? {
        var existingCommentsCount = 0
        // Marking and re-mapping share one transaction, so stored comments absent from this page
        // stay DELETED.
        NetworkFetch.execute(RealmTransactor.Transaction { realm ->
            val realmQueries = RealmQueries.createForRealm(realm)

            // Mark the comments for deletion.
            realmQueries.findJotComments(jotId).forEach { comment ->
                comment.syncStatus = DeletionStatus.DELETED
            }

            data?.children?.forEach {
                val comment = RealmContentSync.create(realm).mapCommentWithUser(CommonHelpers.snapshotToJsonObject(it), jotId)
                if (comment.syncStatus != DeletionStatus.DELETED)
                    existingCommentsCount++
            }
        })

        val result: ListResult<Void> = ListResult.empty()
        result.setHasMore((data?.childrenCount ?: 0L) == pageSize.toLong())
        result.pagingSize = existingCommentsCount

        // Set the next start time
        data?.children?.elementAtOrNull(0)?.let {
            // This takes the first child, whereas syncComments takes the minimum timestamp.
            val nextMaxDate = CommonHelpers.snapshotToJsonObject(it)?.optLong("timestamp") ?: 0L
            result.nextMaxDate = Date(nextMaxDate)
        }
        return result
    }
}
