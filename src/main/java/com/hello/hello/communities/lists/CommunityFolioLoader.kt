/*
 * Loads a community's jots page by page into a Realm-backed list and keeps them current with two
 * kinds of listeners. One JotModifiedListener is attached per loaded jot, and one
 * CommunityLastJotDateListener watches the community's latest jot date. Each successful start load
 * records the newest jot's creation date as topDate and restarts the date listener. Every event is
 * handled on the main thread 5 seconds later and updates the community's last-visit date. A newer
 * latest date fetches a one-jot page and notifies updateListener. A modification refetches the jot
 * only if it is newer than the stored copy. stopListening shuts both kinds of listener down.
 */
package com.hello.hello.communities.lists

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.config.listeners.CommunityLastJotDateListener
import com.hello.hello.service.config.listeners.JotModifiedListener
import com.hello.hello.service.loading.PagedListLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSync
import com.hello.hello.service.sync.CommunitySync
import io.realm.RealmResults
import java.util.ArrayList
import java.util.Date
import java.util.HashSet

class CommunityFolioLoader : PagedListLoader<RJot>, JotModifiedListener.Listener {

    private val communityId: String
    private val realtimeEnabled: Boolean
    private var realtimeListener: CommunityLastJotDateListener? = null
    var updateListener: UpdateListener? = null
        private set
    private var callback: LoadCallback? = null
    /**
     * Creation date of the newest jot at the last start load, or Date(0) when the list is empty.
     * It is raised to each newer latest-jot date received.
     */
    private var topDate: Date? = null
    private var jotListeners = ArrayList<JotModifiedListener>()
    private val refreshedJotIds = HashSet<String>()
    /**
     * A single-item first page, used to fetch only the newest jot when the latest date moves
     * forward.
     */
    private val latestJotPageControl = PageControl.PageControlBuilder().setPageSize(1).setPageNum(0).build()

    override fun getPageSize(): Int = 25

    override fun getInitialSize(): Int = 25

    constructor(communityId: String, realtimeEnabled: Boolean) : super() {
        this.communityId = communityId
        this.realtimeEnabled = realtimeEnabled
        loadList()
        loadStart()
    }

    private fun addNewJots() {
        // Nothing is attached while the loader has no items yet.
        val results = items ?: return
        // refreshedJotIds makes sure each jot gets one JotModifiedListener, however often
        // updateResults runs. Listeners are kept in jotListeners and are stopped by stopListening.
        val idsNotRecorded = results.filter { !refreshedJotIds.contains(it.jotId) }
        idsNotRecorded.forEach {
            val jotListener = JotModifiedListener(it.jotId, this)
            jotListener.startListening()
            refreshedJotIds.add(it.jotId)
            jotListeners.add(jotListener)
        }
    }

    override fun onModified(jotId: String, date: Date) {
        // The refresh always runs on the main thread 5000 ms after the report, whatever thread
        // onModified is called on.
        Handler(Looper.getMainLooper()).postDelayed({ refreshJot(date, jotId) }, 5000)
    }

    private fun refreshJot(date: Date, jotId: String) {
        CommunitySync.setLastVisit(communityId, date)

        // Do not refresh the jot if it is currently on disk with the same modified date.
        val jot = items?.find { it.jotId == jotId }
        // A jot that is not in the loaded list is ignored. A loaded jot is refetched only if the
        // reported date is strictly after its modifiedDate, so an equal date does nothing.
        if (jot != null && date.after(jot.modifiedDate)) {
            UserSync.getJot(jotId)
        }
    }

    private fun startRealtimeUpdates() {
        // Initialize the listener for last jot
        realtimeListener = CommunityLastJotDateListener(communityId, object : CommunityLastJotDateListener.Listener {
            override fun onDateReceived(latestJotDate: Date?) {
                // Handle the received date after a short delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (latestJotDate != null) {
                        CommunitySync.setLastVisit(communityId, latestJotDate)
                        // If topDate is T and T plus five minutes arrives, one jot is fetched and
                        // topDate moves. A repeat of the same date then fails after() and fetches
                        // nothing.
                        if (latestJotDate.after(topDate)) {
                            UserSync.listCommunityFolio(communityId, latestJotPageControl, false)
                                .onSuccess { updateListener?.onUpdated() }
                            // topDate moves without waiting for the fetch, so a duplicate report
                            // arriving meanwhile does not fetch again.
                            topDate = latestJotDate
                        }
                    }
                }, 5000)
            }
        }, null)

        // Jots already loaded get their per-jot listeners before the date listener starts.
        addNewJots()
        realtimeListener!!.startListening()
    }

    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)
        Log.e(TAG, "loadStart successful with result, going to callback")
        callback?.onLoaded()

        val newestJot = getItem(0)
        topDate = newestJot?.createdDate
        if (topDate == null) {
            // With an empty list, Date(0) makes any received date count as newer.
            topDate = Date(0)
        }

        // The previous date listener is stopped before a new one is created, so repeated start
        // loads do not leave several running.
        realtimeListener?.stopListening()
        startRealtimeUpdates()
    }

    override fun requestPage(pageControl: PageControl, topOfSet: Boolean): Promise<ListResult<Void>> {
        return UserSync.listCommunityFolio(communityId, pageControl, topOfSet)
    }

    override fun onChange(results: RealmResults<RJot>) {
        super.onChange(results)
        // Every Realm change gives newly appeared jots their listener; jots already recorded are
        // skipped.
        addNewJots()
    }

    override fun createResults(): RealmResults<RJot> {
        // realtimeEnabled is used only by this query. It does not affect whether the listeners
        // start.
        return RealmQueries.createForRealm(realm).findJotsByUser(communityId, realtimeEnabled)
    }

    override fun dateAt(index: Int): Date? {
        val jot = getItem(index)
        // Returns the jot's modifiedDate for the given position.
        return jot?.modifiedDate
    }

    /**
     * Stops the realtime listener and every per-jot listener.
     */
    fun stopListening() {
        realtimeListener?.stopListening()
        // jotListeners and refreshedJotIds are kept as they are. After this call, later changes
        // attach listeners only for jots never recorded before.
        jotListeners.forEach { it.stopListening() }
    }

    fun clearCallback() {
        callback = null
    }

    fun setCallback(callback: LoadCallback) {
        this.callback = callback
    }

    interface LoadCallback {
        fun onLoaded()
    }

    interface UpdateListener {
        fun onUpdated()
    }

    companion object {
        private val TAG = CommunityFolioLoader::class.java.simpleName
    }
}
