/*
 * Keeps the list of users who sent the current user friend requests. The init block calls loadList
 * and then loadStart as soon as the object is built. Each page request is handed, with its
 * PageControl, straight to the sync layer, and the reload flag is ignored.
 */
package com.hello.hello.friends

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.FriendSync
import io.realm.RealmResults

/**
 * Incoming friend requests come from a Realm query, and pages are filled through
 * FriendSync.syncIncomingFriends with 25 items per page.
 */
class IncomingFriendRequestsList : RealmBasePagedLoader<RUser>() {

    init {
        loadList()
        loadStart()
    }

    override fun updatePageCount(result: ListResult<Void>) {
        // Only delegates, so page counting follows the base loader unchanged.
        super.updatePageCount(result)
    }

    override fun requestPage(pageControl: PageControl, reload: Boolean): Promise<ListResult<Void>> {
        // Unlike FriendsList, the PageControl is passed through, so each request syncs just its
        // own page.
        return FriendSync.syncIncomingFriends(pageControl)
    }

    override fun createResults(): RealmResults<RUser> {
        return RealmQueries.withMainRealm().findIncomingFriends()
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun getPageSize(): Int {
        return 25
    }

    companion object {
        private val TAG = IncomingFriendRequestsList::class.java.simpleName
    }
}
