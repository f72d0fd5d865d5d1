package com.hello.hello.folio

import android.os.Handler
import android.os.Looper
import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RJot
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.config.listeners.JotModifiedListener
import com.hello.hello.service.config.listeners.UserNewJotsDateListener
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSync
import io.realm.RealmResults
import java.util.Date

/*
    A list object that loads pages of jots with pagination and
    listens for realm changes that affect the content of the pages.
    It also subscribes to each jot that appears on screen and
    listens for modifications that are pub-subbed from the
    server.
 */
class FolioJotsList(filterType: Int)
    : JotFeedLoader(UserDataManager.getInstance().userId, filterType), JotModifiedListener.Listener {

    // Creation date of the first loaded jot; newer dates reported by jotFeed trigger a refresh
    private var lastModified = Date(0)

    // An object reponsible for listening for new jots in the folio and updating jot feed
    private val jotFeed = UserNewJotsDateListener(query, object : UserNewJotsDateListener.Listener {
        // Runs on the main thread after 1 s. Null dates are ignored. Only a date after
        // lastModified fetches the 100 most recent jots without clearing, and raising lastModified
        // stops the same date from fetching twice.
        override fun onDateReceived(receivedDate: Date?) {
            Handler(Looper.getMainLooper()).postDelayed({
                receivedDate?.let {
                    if (receivedDate.after(lastModified)) {
                        requestPage(recentJotPageControl, false)
                        lastModified = receivedDate
                    }
                }
            }, 1000)
        }
    }, null)

    // A set of the Jot IDs currently on screen. Used to subscribe jots when Realm changes
    private val subscribedJotIds: MutableSet<String> = HashSet()

    // An array of the subscriptions that are currently active for jots on screen
    private var jotSubscriptions = ArrayList<JotModifiedListener>()

    // A PageControl to retrieve and prepend the most recents jots when refreshing
    private val recentJotPageControl = PageControl.PageControlBuilder()
            .setPageSize(100)
            .setPageNum(0)
            .build()

    fun listenForNewJots() {
        jotFeed.startListening()
        // Subscribe to the loaded jots that aren't listened to yet
        subscribeNewJots()
    }

    /*
        Stop listening for new jots and for modifications of the loaded jots
     */
    fun stopListening() {
        jotFeed.stopListening()
        clearSubscriptions()
    }
    override fun updatePageCount(result: ListResult<Void>) {
        super.updatePageCount(result)

        // Update the most recent subscription information
        val lastLoaded = getItem(0)
        // Item 0 is taken as the newest jot. An empty list resets to the epoch, so any date
        // received afterwards triggers a refresh.
        lastModified = lastLoaded?.createdDate ?: Date(0)

        // Subscribe to all new jots
        listenForNewJots()


    }

    override fun requestPage(pageControl: PageControl, clear: Boolean): Promise<ListResult<Void>?> {
        if (clear) {
            // A clearing request drops every subscription. subscribeNewJots then re-subscribes
            // whatever the new results contain.
            clearSubscriptions()
        }
        // Filter -4 is sent to the sync call as 0, and other ids are passed through unchanged.
        return UserSync.listFolio(query, if (filterType == -4) 0 else filterType, pageControl, clear)
    }

    override fun onChange(results: RealmResults<RJot>) {
        super.onChange(results)

        // Any time Realm changes, new jots may have appeared,
        // so we subscribe to the ones we aren't listening to yet
        subscribeNewJots()
    }

    override fun createResults(): RealmResults<RJot> = RealmQueries.withRealm(realm).findJotsByParent(filterType)

    override fun dateAt(position: Int): Date? {
        val jot = getItem(position)
        // Paging positions are dated by subscribedDate, not createdDate.
        return jot?.subscribedDate
    }

    /*
        Remove all current jot subscriptions and clear the tracking information
     */

    private fun clearSubscriptions() {
        jotSubscriptions?.forEach {
            it.stopListening()
        }

        subscribedJotIds?.clear()
        jotSubscriptions?.clear()
    }

    /*
        Subscribe to any jots on screen who don't already have an active subscription
     */
    private fun subscribeNewJots() {
        // Filter the list of current jots down to the ones we aren't already listening to
        val jotsToSubscribe = items?.filter {
            // Checking the id set keeps repeated Realm changes from adding a second listener for
            // the same jot.
            !subscribedJotIds.contains(it.jotId)
        }

        // For each of the remaining jots, start listening for modification callbacks
        jotsToSubscribe?.forEach {
            JotModifiedListener(it.jotId, this).apply {
                startListening()
                subscribedJotIds.add(it.jotId)
                jotSubscriptions.add(this)
            }
        }
    }

    /*
        Refresh a jot five seconds after it is reported as modified.
     */

    override fun onModified(jotId: String, modifiedDate: Date) {
        Handler(Looper.getMainLooper()).postDelayed({
            refreshJotIfNewer(jotId, modifiedDate)
        }, 5000)
    }

    /*
        Find the currently loaded jot in the current jot collection and make a sync request
        to retrieve a new version of that jot if it exists and the new date is newer than the
        loaded one
     */

    private fun refreshJotIfNewer(jotId: String, modifiedDate: Date) {
        val jotToUpdate = getItems()?.find { it.jotId == jotId }
        // Nothing is fetched if the jot is no longer loaded or the reported date is not strictly
        // later. The comparison uses the jot as loaded when the delayed call runs, 5 s after the
        // report.
        if (jotToUpdate?.let { modifiedDate.after(it.modifiedDate) } == true) {
            UserSync.getJot(jotId)
        }
    }

    companion object {
        private val TAG = FolioJotsList::class.java.simpleName
    }
}
