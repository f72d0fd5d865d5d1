/*
 * Pages the members of one community into Realm and exposes them through a Realm-backed loader.
 * Construction resets the load state, opens the local list and starts loading. Each requestPage
 * asks CommunityMembersRequest for the page after the rank of the last item shown, and on a
 * refresh it first marks the stored members deleted. An optional listener is told when each page
 * request finishes.
 */
package com.hello.hello.communities.lists

import com.hello.hello.enums.DeletionStatus
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RCommunityMember
import com.hello.hello.service.loading.RealmBasePagedLoader
import com.hello.hello.service.community.sync.CommunityMembersRequest
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm
import io.realm.RealmResults

class CommunityMembersPager(private val communityId: String?,
                                     private val pageSize: Int,
                                     private var loadListener: MembersListener?) : RealmBasePagedLoader<RCommunityMember>(){

    private var startKey: String? = null

    interface MembersListener {
        fun onMembersLoaded()
    }


    /**
     * Rank of the last item in the list, used as the cursor for the next page request. It is 0
     * when the list is empty or that item has no rank, so an empty list requests from rank 0.
     */
    private val lastMemberRank: Long
        get() {

            val last: Long
            last = if (itemCount > 0) {
                val member = getItem(itemCount - 1)
                member?.rank ?: 0L
            } else {
                0L
            }
            return last
        }

    /**
     * The state is reset before the local results are opened, and the first network load starts
     * only after both.
     */
    init {
        resetLoadState()
        loadList()
        loadStart()
    }

    override fun createResults(): RealmResults<RCommunityMember> =
        RealmQueries.createForCurrentRealm().findCommunityMembers(communityId, startKey)

    override fun getInitialSize(): Int {
        return 25
    }

    override fun getPageSize(): Int {
        return 25
    }

    override fun requestPage(pageControl: PageControl,
                             clearOldResults: Boolean): Promise<ListResult<Void>> {

        // A refresh marks every stored member of the community deleted inside one Realm
        // transaction before new pages are requested.
        if (clearOldResults) {
            RealmTransactor.withRealm(realm).executeTransaction {
                clearMembers(it)
            }

            CommunityMembersRequest(communityId!!).fetchMembersSince()
        }

        val request = CommunityMembersRequest(communityId!!, lastMemberRank)
        // The callback ignores both of whenDone's arguments, so the listener learns that the
        // request finished but not how.
        return request.fetchMembersPage().whenDone { _, _ ->
            if (loadListener != null) {
                loadListener!!.onMembersLoaded()
            }
        }
    }

    /**
     * Members are flagged as deleted, not removed, and the query is run with a null start key.
     * Realm writes need a transaction, so this runs inside the one opened in requestPage.
     */
    private fun clearMembers(realm: Realm?) {
        RealmQueries.createForRealm(realm).findCommunityMembers(communityId, null).forEach {
                m -> m.syncStatus = DeletionStatus.DELETED
        }
    }

    companion object {
        private val TAG = CommunityMembersPager::class.java.simpleName
    }
}
