/*
 * Loads the user ids hearted by one user, in pages of 25, through UserSyncService. It collects
 * them into the inherited items list and reports each page back through the base loader's
 * callbacks.
 */
package com.hello.hello.profile.friends_followers.hearted

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.profile.friends_followers.FriendsDataSource
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.sync.UserSyncService

internal class HeartedUsersLoader(private val userId: String) : BasePagedLoader<String>() {
    private var pageListener: FriendsDataSource? = null

    init {
        // requestPage and its callback use items with !!, so the list is created here before
        // loadStart runs.
        items = ArrayList()
        loadStart()
    }

    override fun getPageSize(): Int {
        return 25
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun onPageLoaded(result: ListResult<Void>) {
        super.onPageLoaded(result)
        if (pageListener != null) {
            pageListener!!.reset()
        }
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)
        if (pageListener != null) {
            pageListener!!.retry()
        }
    }

    /**
     * A refresh clears items both before the request and again when the result arrives. Because of
     * this, only the refreshed page remains even if other pages landed in between.
     */
    override fun requestPage(pageControl: PageControl, isRefresh: Boolean): Promise<ListResult<Void>> {
        if (isRefresh) {
            this.items!!.clear()
            if (this.pageListener != null) {
                this.pageListener!!.cancel()
            }
        } else if (this.pageListener != null) {
            this.pageListener!!.load()
        }
        val loader = this

        return UserSyncService.listHeartedUsers(userId, pageControl).then { result ->
            if (isRefresh)
                loader.items!!.clear()

            val responseData = result.getResponseData()
            // A null response adds nothing and triggers neither updatePageCount nor onPageLoaded.
            // The Void result is still returned.
            if (responseData != null) {
                loader.items!!.addAll(responseData)

                // Refreshes report through updatePageCount, which calls pageListener.retry(). Later
                // pages go through onPageLoaded, which calls pageListener.reset().
                if (isRefresh)
                    loader.updatePageCount(result.toVoid())
                else
                    loader.onPageLoaded(result.toVoid())

            }

            result.toVoid()
        }
    }
}
