/*
 * Pages the current user's friends out of Realm, filtered by a text query and a sort order, and
 * decides on each page request whether a full friend sync is needed. requestPage compares the
 * user's stored friend count with the number of users in the loader's realm. It starts
 * FriendSync.syncAllFriends only when the two differ, and otherwise resolves at once with an empty
 * result. createResults builds the shown query from query and sortOrder, and both setters rebuild
 * the list and notify when either changes.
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

class FriendsList : RealmBasePagedLoader<RUser> {
    private var sortOrder: List<Int>? = null
    private var query: String? = null
    private var loadListener: OnLoadStartListener? = null

    /**
     * The listener stays null here, so requestPage never calls onLoadStart for lists built this
     * way.
     */
    constructor() {
        loadList()
        loadStart()
    }

    constructor(startListener: OnLoadStartListener?) : super() {
        // The listener is assigned before loadList and loadStart so it is already in place for any
        // page request they lead to.
        loadListener = startListener
        loadList()
        loadStart()
    }

    /**
     * pageControl and reload are not read, so every page request repeats the same count check
     * rather than fetching one page.
     */
    override fun requestPage(pageControl: PageControl, reload: Boolean): Promise<ListResult<Void>> {
        loadListener?.onLoadStart()

        var progressPromise: Promise<ListResult<Void>>

        // Greedy friend sync (loads all if things become out of sync)
        val myUser = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, UserDataManager.getInstance().userId)
        // A missing user in the main realm counts as zero friends, which skips the sync.
        val numFriends = myUser?.numFriends ?: 0

        if (numFriends > 0) {
            // All users in this realm are counted, not only friends; e.g. numFriends 12 with 10
            // stored users triggers a full sync, while 12 stored users resolves empty.
            if (RealmQueries.createForRealm(realm).findAllUsers().size != numFriends) {
                progressPromise = ListResult.toVoid(FriendSync.syncAllFriends(UserDataManager.getInstance().userId))
            } else{
                //we already have the users
                progressPromise = Promise.resolvedOnMain(ListResult.empty())
            }
        } else {
            // Don't query all if user doesn't have friends
            progressPromise = Promise.resolvedOnMain(ListResult.empty())
        }

        return progressPromise
    }

    override fun createResults(): RealmResults<RUser> {
        return RealmQueries.withMainRealm().findUsersByPersonas(query, sortOrder)
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun getPageSize(): Int {
        return 25
    }

    fun indexOfUser(userId: String): Int {
        // Returns 0 when items is null or no id matches, the same value as a match at the first
        // position.
        val user = items?.firstOrNull { user -> user?.userId == userId }
        return if (user == null) 0 else items?.indexOf(user) ?: 0
    }

    fun setQuery(query: String?) {
        // The field is set before loadList and notifyPageChanged, so the rebuilt results already
        // use the new query.
        this.query = query
        loadList()
        notifyPageChanged()
    }

    fun setSortOrder(order: List<Int>?) {
        // Same order as setQuery: store first, then reload and notify.
        this.sortOrder = order
        loadList()
        notifyPageChanged()
    }

    interface OnLoadStartListener {
        fun onLoadStart()
    }

    companion object {
        private val TAG = FriendsList::class.java.simpleName
    }
}
