/*
 * Loads, page by page, the ids of users who hearted a given user into the inherited items list.
 * Construction creates the list and starts loading at once. Each requestPage call fetches one page
 * through listHearters and passes it to handleLoadResult, which appends the ids. It then tells the
 * base loader to recount pages after a full reload, or that a page arrived otherwise. Both the
 * first and later pages are sized at 25.
 */
package com.hello.hello.profile.friends_followers.hearters

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.profile.friends_followers.FriendsDataSource
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.sync.UserSyncService.listHearters

class HeartersPagedList(private val userId: String) : BasePagedLoader<String>() {
    init {
        items = ArrayList()
        // The list must exist before loadStart, since loading clears and fills it.
        loadStart()
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun onPageLoaded(result: ListResult<Void>) {
        super<BasePagedLoader>.onPageLoaded(result)
        if (callbacks != null) {
            callbacks!!.reset()
        }
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super<BasePagedLoader>.updatePageCount(result)
        if (callbacks != null) {
            callbacks!!.retry()
        }
    }

    /**
     * A full reload empties the list before the request and again when the answer arrives, so the
     * new first page replaces what was shown.
     */
    override fun requestPage(pageControl: PageControl, reloadAll: Boolean): Promise<ListResult<Void?>> {
        if (reloadAll) {
            items.clear()
            if (callbacks != null) {
                callbacks!!.cancel()
            }
        }
        else {
            if (callbacks != null) {
                callbacks!!.load()
            }
        }
        return listHearters(userId, pageControl).then { result ->
            handleLoadResult(
                reloadAll,
                this,
                result
            )
        }
    }

    override fun getPageSize(): Int {
        return 25
    }

    private var callbacks: FriendsDataSource? = null

    companion object {
        private val TAG = HeartersPagedList::class.java.simpleName

        private fun handleLoadResult(
            reloadAll: Boolean,
            pagedList: HeartersPagedList,
            result: ListResult<Array<String>>
        ): ListResult<Void?> {
            if (reloadAll) {
                pagedList.items.clear()
            }

            // With null response data nothing is added and the loader is not told, but the result
            // is still returned with its data type dropped.
            val users = result.responseData
            if (users != null) {
                // Add the users to the list.
                pagedList.items.addAll(listOf(*users))

                // Update the paged loader.
                if (reloadAll) {
                    pagedList.updatePageCount(result.toVoid())
                }
                else {
                    pagedList.onPageLoaded(result.toVoid())
                }
            }
            return result.toVoid()
        }
    }
}
