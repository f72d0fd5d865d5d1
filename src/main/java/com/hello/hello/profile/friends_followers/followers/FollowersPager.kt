/*
 * Loads one user's follower ids from UserSyncService.listFollowers in pages of 25 and collects
 * them in the inherited items list. requestPage starts each request, and handleLoadResult fills
 * items when the result comes back. A reset clears the list and recounts the pages, while any
 * later page is appended and reported through onPageLoaded.
 */
package com.hello.hello.profile.friends_followers.followers

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.profile.friends_followers.FriendsDataSource
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.sync.UserSyncService

class FollowersPager(private val userId: String) : BasePagedLoader<String>() {

    override fun getInitialSize() = 25
    override fun getPageSize() = 25

    private var profileListener: FriendsDataSource? = null

    init {
        // items is created before loadStart because requestPage and handleLoadResult use it with
        // !!.
        items = ArrayList()

        loadStart()
    }

    override fun requestPage(pageControl: PageControl?, reset: Boolean): Promise<ListResult<Void>> {
        // A reset empties items at once, and handleLoadResult empties it again when the result
        // arrives.
        if (reset) {
            items!!.clear()
            profileListener?.cancel()
        } else {
            profileListener?.load()
        }
        return UserSyncService.listFollowers(userId, pageControl)
                .then(Promise.Continuation { handleLoadResult(reset, this, it) })
    }

    override fun onPageLoaded(result : ListResult<Void>) {
        super.onPageLoaded(result)
        profileListener?.reset()
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)
        profileListener?.retry()
    }

    companion object {
        private val TAG = FollowersPager::class.java.simpleName
        private fun handleLoadResult(reset: Boolean, pager: FollowersPager, result: ListResult<*>): ListResult<Void> {
            if (reset) {
                pager.items!!.clear()
            }

            // A null response adds nothing and skips the page bookkeeping. For example, a reset
            // returning 25 ids leaves items at 25 and calls updatePageCount; the next page of 25
            // brings it to 50 through onPageLoaded.
            val responseData = result.responseData as Array<String>?
            if (responseData != null) {
                pager.items!!.addAll(responseData)

                if (reset) {
                    pager.updatePageCount(result.toVoid())
                } else {
                    pager.onPageLoaded(result.toVoid())
                }
            }

            return result.toVoid()
        }
    }
}
