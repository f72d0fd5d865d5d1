/*
 * Loads a user's friends as a paged list read from Realm. requestPage never fetches one page at a
 * time: it either syncs the whole friend list for targetId or resolves an empty result. The
 * visible rows come from the Realm query in createResults, filtered by the text set through
 * setQuery. The constructor's listener is told onStarted after every page count update.
 */
package com.hello.hello.friends

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.FriendSync
import io.realm.RealmResults

class FriendListLoader(private val targetId: String, private val loadStartSuccessListener: FriendListLoader.LoadListener)
    : RealmBasePagedLoader<RUser>() {

    private var query: String? = null
    companion object {
        private val TAG = FriendListLoader::class.java.simpleName
    }

    init {
        loadList()
        loadStart()
    }

    /**
     * Both the first load and each later page use 25.
     */
    override fun getInitialSize(): Int {
        return 25
    }

    override fun getPageSize(): Int {
        return 25
    }

    override fun requestPage(pageControl: PageControl, refresh: Boolean): Promise<ListResult<Void>> {
        // Sync the friend list only when the local copy doesn't match the user's friend count
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, targetId)
        val numFriends = user?.numFriends ?: 0

        val d: Promise<ListResult<Void>>

        // Example: numFriends 30 with 25 linked users stored locally starts a full sync. A missing
        // user, a count of 0 or a local count that already matches skips it.
        if (numFriends > 0 && RealmQueries.createForRealm(realm).findUsersByLink(targetId).size != numFriends) {
            d = ListResult.toVoid(FriendSync.syncAllFriends(targetId))
        } else {
            d = Promise.resolvedOnMain(ListResult.empty())
        }
        return d
    }

    override fun createResults(): RealmResults<RUser> {
        // The signed-in user's own list and another user's list use different queries, and only
        // the latter is scoped to targetId.
        return if (UserDataManager.getInstance().isCurrentUserId(targetId))
            RealmQueries.createForCurrentRealm().findUsers(query)
        else
            RealmQueries.createForCurrentRealm().findUsersByLinkAndName(targetId, query)
    }

    override fun updatePageCount(result: ListResult<Void>?) {
        super.updatePageCount(result)
        loadStartSuccessListener.onStarted()
    }

    fun setQuery(query: String?) {
        // The query is stored before loadList, because createResults reads it.
        this.query = query
        loadList()
        notifyPageChanged()
    }

    interface LoadListener {
        fun onStarted()
    }
}
