package com.hello.hello.service.community.sync

import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.SessionManager
import com.hello.hello.service.data.sync.NetworkFetch
import com.hello.hello.service.firebase.query.DatabaseQuery
import com.hello.hello.service.firebase.query.ObjectQuery
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import java.util.Calendar
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

/**
 * A task used to fetch community members. It uses the lastMembersVisit value of the community to
 * fetch members that have been active since the last visit.
 *
 */
class CommunityMembersRequest(private val communityId: String, private val lastUserRank: Long = 0 ) : NetworkFetch<JSONObject, ListResult<Void>>() {

    companion object {
        private val TAG = CommunityMembersRequest::class.java.simpleName
    }

    /**
     * Looked up once, when the request is built. The !! throws unless the community is already
     * stored locally.
     */
    val community: RCommunity = RealmQueries.createForCurrentRealm().findObjectByKey(RCommunity::class.java, communityId)!!

    /**
     * Return the start time that the sync request should fetch members since. A community never
     * visited here (joined on another device, or listed after sign-in) has no last visit yet.
     *
     * @return a long that is the date in milliseconds since the sync request should fetch members since.
     */
    private fun getSyncSince() = max(community.lastVisitMembersByRequester?.time ?: 0, getOneWeekAgo())

    private fun getOneWeekAgo() : Long {
        val calendar = Calendar.getInstance()
        // Moving DAY_OF_MONTH back rolls over month and year boundaries, e.g. 3 March becomes 24
        // February in a non-leap year.
        calendar.add(Calendar.DAY_OF_MONTH, -7)
        // Get the date object and change to date in milliseconds
        return calendar.time.time
    }

    override fun buildEndpoint(): DatabaseQuery<JSONObject> =
            ObjectQuery("/communityMembers/%s/memberIds", communityId)

    /**
     * Perform a remote request to fetch members for the community.
     *
     * @return a promise of an empty list result once the members are stored.
     */
    fun fetchMembersSince(): Promise<ListResult<Void>>? {
        // getSyncSince limits the window to at most one week. A last visit 10 days ago syncs from
        // 7 days ago, while a last visit 2 days ago syncs from 2 days ago.
        return SessionManager.getInstance().userStore
                .fetchAllCommunityMembers(buildEndpoint(), getSyncSince())
                .then { syncMembers(it) }
    }

    /**
     * Perform a remote request to fetch all members of the community, paging them into a local
     * database transaction.
     *
     * @return a list result that has more set to true if there are potentially more members to fetch.
     */
    fun fetchMembersPage(): Promise<ListResult<Void>> { //this is for the get more
        // lastUserRank is the paging cursor, and the default of 0 asks for the first page.
        return SessionManager.getInstance().userStore
                .fetchCommunityMembers(buildEndpoint(), lastUserRank)
                .then { syncMembersAndCheckMore(it) }
    }

    /**
     * Store the members fetched since the last time that members were fetched for the community.
     *
     * @param data - a JSONObject that is the data to store.
     * @return an empty ListResult object.
     */
    private fun syncMembers(data: JSONObject?): ListResult<Void>? {
        NetworkFetch.execute(RealmTransactor.Transaction { realm ->
            try {
                // This passes the same limited start time that was used for the request.
                RealmContentSync.create(realm).syncCommunityMembers(communityId, data, getSyncSince())
            } catch (e: JSONException) {
                throw TaskException("Error parsing members json", e).logTo(TAG)
            }
            null
        })

        return ListResult.empty()
    }

    private fun syncMembersAndCheckMore(data: JSONObject?): ListResult<Void>? {
        NetworkFetch.execute(RealmTransactor.Transaction { realm ->
            try {
                // Unlike syncMembers, this passes the last visit time without the one-week limit.
                RealmContentSync.create(realm).syncCommunityMembers(communityId, data, community.lastVisitMembersByRequester?.time ?: 0)
            } catch (e: JSONException) {
                throw TaskException("Error parsing members json", e).logTo(TAG)
            }
            null
        })

        val result = ListResult.empty<Void>()
        // Exactly 25 members means more may follow. names() gives null for an empty object, and
        // data may be null, so both of those read as no more.
        result.setHasMore(data?.names()?.length() == 25)
        return result
    }
}
