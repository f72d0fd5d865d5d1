/*
 * Pages friend conversations. Each page request syncs the conversation list through
 * ConversationSync, while the rows come from the local friend-conversation Realm query. The
 * provider is its own LoaderListener and starts its first load while it is being constructed. It
 * passes load states on to an optional FriendConnectionsListener.
 */
package com.hello.hello.connections

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RConversation
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync
import io.realm.RealmResults

class FriendConnectionsProvider : RealmBasePagedLoader<RConversation>(), BasePagedLoader.LoaderListener {
    companion object {
        val PAGE_SIZE = 25
        val INITIAL_PAGE_SIZE = 25
    }

    init {
        // Order matters here: listener is set before loadStart, so this object's onLoadFinished
        // sees the first load. callback is declared below this block, so it is still null during
        // init and any callback calls made here do nothing.
        resetLoadState()
        listener = this
        isChainingEnabled = true
        loadStart()
        loadList()
        pageCount = 1
    }

    interface FriendConnectionsListener {
        fun onLoading()
        fun onRefreshing()
        fun onLoaded()
        fun onError()
    }

    var callback: FriendConnectionsListener? = null

    override fun onPageLoaded(result: ListResult<Void>?) {
        callback?.onError()
        super.onPageLoaded(result)
    }

    override fun updatePageCount(result: ListResult<Void>) {
        callback?.onLoaded()
        super.updatePageCount(result)
    }

    override fun requestPage(pageControl: PageControl, topOfSet: Boolean): Promise<ListResult<Void>> {
        return ConversationSync.syncConversationList(pageControl, topOfSet)
    }

    override fun createResults(): RealmResults<RConversation> {
        return RealmQueries.createForRealm(realm).findFriendConversations()
    }

    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        // A loader starting from the top maps to onRefreshing and one fetching further pages maps
        // to onLoading. If both flags are set, both fire, before the base handling.
        if (loader != null) {
            if (loader.isLoadingStart()) {
                callback?.onRefreshing()
            }
            if (loader.isLoadingMore()) {
                callback?.onLoading()
            }
        }

        super.onLoadFinished(loader)
    }

    override fun getPageSize(): Int { return PAGE_SIZE }
    override fun getInitialSize(): Int { return INITIAL_PAGE_SIZE }
}
