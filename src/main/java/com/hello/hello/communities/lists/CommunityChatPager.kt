/*
 * Fetches one page of a community's chat comments from that community's database path and stores
 * each comment in Realm. load asks the user store for a page anchored at the first visible
 * comment's timestamp. It then maps every returned child inside one Realm execute block, first
 * marking the stored comments deleted when a rebase was requested. Finally it returns an empty
 * ListResult that carries only paging hints: whether more may follow and the date to page from
 * next.
 */
package com.hello.hello.communities.lists

import com.google.firebase.database.DataSnapshot
import com.hello.hello.enums.DeletionStatus
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.service.SessionManager
import com.hello.hello.service.firebase.query.DatabaseQuery
import com.hello.hello.service.firebase.query.SnapshotTask
import com.hello.hello.service.data.sync.NetworkFetch
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmContentSync
import java.util.Date

class CommunityChatPager(
    private val communityId: String,
    private val pageSize: Int,
    private val firstVisibleCommentTimeStamp: Long,
    private val shouldRebase: Boolean
) : NetworkFetch<DataSnapshot, ListResult<Void>>() {

    /**
     * The community id fills the %s placeholder, so each community reads its own child of
     * /communityChat.
     */
    override fun buildEndpoint(): DatabaseQuery<DataSnapshot>
            = SnapshotTask("/communityChat/%s", communityId)

    override fun load(): Promise<ListResult<Void>> {
        // The page is ordered by the "timestamp" key, starts from the first visible comment's
        // timestamp and is limited to pageSize children.
        return SessionManager.getInstance().userStore
                .fetchPagedRank(buildEndpoint(), firstVisibleCommentTimeStamp, pageSize, "timestamp")
                .thenAsync { result: DataSnapshot? ->
                    NetworkFetch.execute { realm ->

                        // When rebasing, the stored comments are marked as deleted
                        // before the fetched page is synced.
                        if (shouldRebase) {
                            RealmQueries.createForRealm(realm).findComments(communityId).forEach { comment ->
                                comment.syncStatus = DeletionStatus.DELETED
                            }
                        }

                        result?.children?.forEach { snapshot ->
                            RealmContentSync.create(realm)
                                    .mapComment(
                                            CommonHelpers.snapshotToJsonObject(snapshot),
                                            communityId
                                    )
                        }
                    }
                    val firstItem = result?.children?.elementAtOrNull(0)
                    ListResult.empty<Void>().apply {
                        // A full page means more may remain: with pageSize 25, 25 children give
                        // true and 24 give false, and a null result counts as 0 children.
                        setHasMore((result?.childrenCount ?: 0) == pageSize.toLong())
                        firstItem?.let {
                            // The next page is anchored at the first child's timestamp; a missing
                            // field becomes 0, which is the epoch.
                            nextMaxDate = Date(CommonHelpers.snapshotToJsonObject(it)?.optLong("timestamp") ?: 0)
                        }
                    }
                }
    }

    companion object {
        private val TAG = CommunityChatPager::class.java.simpleName
    }
}
