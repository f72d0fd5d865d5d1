/*
 * Pages through a persona's members that match filterName, 25 at a time, with
 * PersonaSync.searchPersonaMembers. search checks the term, clears the items and restarts loading
 * from the first page. Unlike PersonaMembersList, construction starts no request, duplicates are
 * kept and requestPage does not notify listeners.
 */
package com.hello.hello.personas

import android.text.TextUtils
import com.hello.hello.enums.InputRule
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.BasePagedLoader
import com.hello.hello.service.sync.PersonaSync
import java.util.Collections

/**
 * Paged search over a persona's members by name.
 */
class PersonaMembersSearchList(private var personaId: Int) : BasePagedLoader<String>() {
    /**
     * Null until a valid term is searched, and passed as it is to the search request.
     */
    private var filterName: String? = null

    init {
        // Starts with an empty list and makes no request.
        resetResults(null)
    }

    private fun resetResults(members: Array<String>?) {
        // Replaces the list, then copies in members when they are given.
        items = ArrayList()
        items?.let {
            members?.let {members ->
                it.addAll(members)
            }
        }
    }

    override fun getPageSize(): Int {
        return 25
    }

    override fun getInitialSize(): Int {
        return 25
    }

    override fun requestPage(pageControl: PageControl, isReset: Boolean): Promise<ListResult<Void>> {
        if (isReset) {
            items?.clear()
        }

        return PersonaSync.searchPersonaMembers(filterName, personaId, pageControl)
                .then<ListResult<Void>> { membersResponse ->
                    if (isReset) {
                        // Drop the old container; it is rebuilt below.
                        items!!.clear()
                        items = null
                    }

                    // After a reset this allocates a list sized to the response. The block below
                    // then copies it again into another list of capacity 0 plus the response size.
                    if (items == null) {
                        items = ArrayList(if (membersResponse.responseData == null)
                            0
                        else
                            membersResponse.responseData!!.size)
                    }
                    if (membersResponse.responseData != null) {
                        val allPersonaMembers = ArrayList<String>(items!!.size + if (membersResponse.responseData == null)
                            0
                        else
                            membersResponse.responseData!!.size)
                        allPersonaMembers.addAll(items!!)
                        items = allPersonaMembers
                    }
                    if (membersResponse.responseData != null) {
                        // Appended in the order received, with duplicates kept.
                        Collections.addAll(items!!, *membersResponse.responseData!!)
                    }

                    /* Listeners are not notified from here. */
                    membersResponse.toVoid() }
    }

    fun search(filterName: String) {
        when {
            // An invalid term clears the filter and the items, notifies listeners and makes no
            // request.
            !InputRule.SEARCH.isValid(filterName) -> {
                this.filterName = null
                items?.clear()
                notifyListener()
                return
            }
            // Reached only when InputRule.SEARCH accepts an empty term. The items are then cleared
            // and the search still runs.
            TextUtils.isEmpty(filterName) -> {
                items?.clear()
            }
        }

        this.filterName = filterName
        // Paging state is reset before loadStart so the new term starts again.
        resetLoadState()
        loadStart()
        // Notifies right away, so observers see the current items while the request is pending.
        notifyListener()
    }
}
