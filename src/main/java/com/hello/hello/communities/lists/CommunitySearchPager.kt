package com.hello.hello.communities.lists

import android.text.TextUtils
import com.hello.hello.enums.InputRule
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.sync.CommunitySync
import java.util.ArrayList

/**
 * Acts as an adapter between the scroll index in the list and the paging load calls made
 * to the backend services for community search.
 */
class CommunitySearchPager(private var personaId: Int? = null) : BasePagedLoader<String>() {

    override fun getInitialSize(): Int {
        return 25
    }

    override fun getPageSize(): Int {
        return 25
    }

    init {
        resetResults(null)
    }

    private fun resetResults(results: Array<String>?) {
        if (results != null) {
            // The array is copied into a new list, so later clears never touch the caller's array.
            items = ArrayList(results.toCollection(ArrayList()))
        } else {
            items = ArrayList()
        }
    }

    override fun requestPage(pageControl: PageControl, reset: Boolean) : Promise<ListResult<Void>> {

        if (reset) {
            // Cleared before the request, so a reset shows an empty list while loading.
            items?.clear()
        }

        return CommunitySync.searchCommunities(filterTerm, personaId, pageControl).then { result ->
            filterKnownCommunities(reset, this, result)
        }
    }

    /**
     * Drops banned communities from a page of search results before adding it to the list.
     *
     * @param reset Whether the list should be reset.
     * @param pager An instance of [CommunitySearchPager].
     * @param result The page returned by [CommunitySync.searchCommunities].
     * @return The result as a [ListResult] without its data.
     */
    private fun filterKnownCommunities(reset: Boolean, pager: CommunitySearchPager, result: ListResult<*>): ListResult<Void>? {
        if (reset) {
            this.items?.clear()
            // Nulling items makes the block below allocate a fresh list sized to this response.
            pager.items = null
        }

        // Banned ids are read for every page, so a new ban applies to later pages.
        val bannedCommunityIds = UserDataManager.getInstance().getBannedCommunityIdList()

        // With a response of [a, b, c] and b banned, only [a, c] is added; a null response adds
        // nothing.
        var pageCommunities = ((result.responseData as Array<String>?)?.filterNot {
            bannedCommunityIds.contains(it)
        })

        if (pager.items == null) {
            pager.items = ArrayList((result.responseData as Array<String>?)?.size ?: 0)
        }

        if (pageCommunities != null)

            // Add un-removed communities to list
            if (!pageCommunities.isEmpty()) {
                pager.items?.addAll(pageCommunities)
            }

        // Data is dropped from the result because the communities are already in items.
        return result.toVoid()
    }

    var filterTerm: String? = null
        set(filterTerm) {
            // An invalid term clears the list and notifies without loading, leaving filterTerm
            // null.
            if (!InputRule.SEARCH.isValid(filterTerm)) {
                field = null
                this.items?.clear()
                this.notifyListener()
                return
            }else if (TextUtils.isEmpty(filterTerm)) {
                // An empty but valid term still clears the list and then starts a new load.
                this.items?.clear()
            }

            field = filterTerm
            this.loadStart()
            this.notifyListener()

        }

    companion object {
        private val TAG = CommunitySearchPager::class.java.simpleName
    }
}
