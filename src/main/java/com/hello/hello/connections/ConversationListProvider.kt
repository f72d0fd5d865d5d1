/*
 * Fills the requests tab from Realm while paging the server through ConversationSync. The
 * constructor registers the loader as its own listener and starts the first load at once, so any
 * signal sent before a screen sets callback goes nowhere. Page results reach the screen through
 * callback: onPageLoaded, updatePageCount and onLoadFinished each forward one signal, before or
 * after the base class handles it.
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

/**
 * Paged loader over the conversation requests: conversations that other users started and that
 * the current user has not answered yet.
 */
class ConversationListProvider : RealmBasePagedLoader<RConversation>(), BasePagedLoader.LoaderListener {
    companion object {
        val PAGE_SIZE = 25
        val INITIAL_PAGE_SIZE = 25
    }

    init {
        resetLoadState()
        listener = this
        isChainingEnabled = true
        loadStart()
        loadList()
        pageCount = 1
    }

    interface ConversationListListener {
        fun showLoadingIndicator()
        fun showRefreshing()
        fun onDataLoaded()
        fun onLoadComplete()
    }

    var callback: ConversationListListener? = null

    override fun onPageLoaded(result: ListResult<Void>?) {
        // onLoadComplete fires before the base class processes the page; onDataLoaded in
        // updatePageCount fires only after the base count is updated.
        callback?.onLoadComplete()
        super.onPageLoaded(result)
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)
        callback?.onDataLoaded()
    }

    override fun requestPage(pageControl: PageControl, topOfSet: Boolean): Promise<ListResult<Void>> {
        return ConversationSync.syncConversationList(pageControl, topOfSet)
    }

    override fun createResults(): RealmResults<RConversation> {
        // Queries the realm this loader holds, not the current one, so the results belong to the
        // same instance as the loader.
        return RealmQueries.createForRealm(realm).findFriendConversationsWithCurrent()
    }

    override fun onLoadFinished(loader: BasePagedLoader<*>?) {
        if (loader != null) {
            // The two checks are independent: a loader in both states triggers both callbacks, and
            // a null loader triggers neither.
            if (loader.isLoadingStart()) {
                callback?.showRefreshing()
            }
            if (loader.isLoadingMore()) {
                callback?.showLoadingIndicator()
            }
        }

        super.onLoadFinished(loader)
    }

    /**
     * Stops the Realm change notifications until a screen sets a change listener again.
     */
    fun close() {
        clearChangeListener()
    }

    override fun getPageSize(): Int { return PAGE_SIZE }
    override fun getInitialSize(): Int { return INITIAL_PAGE_SIZE }
}
