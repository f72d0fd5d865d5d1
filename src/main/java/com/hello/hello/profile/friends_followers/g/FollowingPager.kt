/*
 * Pages through the ids of users that one user follows, collecting them into the loader's
 * inherited items list, 25 at a time. Building the pager creates an empty list and starts loading
 * at once. Each requestPage call fetches a page from UserSyncService, and handleResult appends the
 * ids, then reports through updatePageCount on refresh or onPageLoaded otherwise.
 */
package com.hello.hello.profile.friends_followers.g

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.profile.friends_followers.FriendsDataSource
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.sync.UserSyncService

class FollowingPager(private val userId: String) : BasePagedLoader<String>() {
    private var followersView: FriendsDataSource? = null

    init{
        items = ArrayList<String>()
        // items must exist before loading starts, because requestPage and handleResult dereference
        // it with !!.
        this.loadStart()
    }

    override fun onPageLoaded(result: ListResult<Void>) {
        super.onPageLoaded(result)

        this.followersView?.reset()
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)
        this.followersView?.retry()
    }

    override fun requestPage(pageControl: PageControl, refresh: Boolean): Promise<ListResult<Void>> {
        // A refresh drops the collected ids so the reloaded page replaces the list instead of
        // extending it.
        if (refresh){
            items!!.clear()
            followersView?.cancel()
        } else {
            followersView?.load()
        }

        return UserSyncService.listFollowedUsers(this.userId, pageControl).then { r ->
            handleResult(refresh, this, r)
        }
    }

    private fun handleResult(refresh: Boolean, pager: FollowingPager, result: ListResult<*>): ListResult<Void> {
        if (refresh) pager.items!!.clear()
        // When responseData is null, items stays unchanged and no page hook runs, but the result
        // is still returned.
        @Suppress("UNCHECKED_CAST")
        val logs = result.responseData as Array<String>?

        if (logs != null) {
            pager.items!!.addAll(logs)

            if (refresh)
                this.updatePageCount(result.toVoid())
            else
                this.onPageLoaded(result.toVoid())
        }

        return result.toVoid()
    }

    override fun getInitialSize(): Int = 25

    override fun getPageSize(): Int = 25

    companion object {
        private val TAG = FollowingPager::class.java.simpleName
    }
}
