/*
 * Shows a user's wall of jots for one persona and keeps it current. Wall pages are requested
 * through UserSync.listWallFolio, and updatePageCount then calls refreshWall. refreshWall gives
 * each listed jot its own JotModifiedListener; on the user's own wall it also starts a counter
 * listener that reports the newest jot timestamp. A newer timestamp fetches the first page again
 * with a page size of one. A modification report is checked again after a delay and refetches the
 * jot only if it is newer. releaseWall stops every listener that refreshWall and onChange started.
 */
package com.hello.hello.profile

import android.os.Handler
import android.os.Looper
import com.hello.hello.folio.JotFeedLoader
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.config.listeners.JotModifiedListener
import com.hello.hello.service.config.listeners.UserCounterListener
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSync
import io.realm.RealmResults
import java.util.Date

class ProfileWallFragment(userId: String, personaId: Int) : JotFeedLoader(userId, personaId), JotModifiedListener.Listener {
    // JotFeedLoader keeps the wall's user as its query and the persona as its filter; its
    // constructor already loads through createResults, so these read its fields.
    private val userId: String get() = query
    private val personaId: Int get() = filterType
    interface NewJotListener {
        fun onNewJotTimestampChanged()
    }

    interface ProfileWallListener {
        fun onWallLoadSuccess()
        fun onNewJotAdded()
    }

    private var wallListener: ProfileWallListener? = null
    private var newJotListener: NewJotListener? = null
    /**
     * Starts at zero, so the first positive timestamp received counts as newer and triggers a
     * one-item fetch.
     */
    private var lastJotTime: Long = 0

    private val jotLoaders: MutableList<JotModifiedListener> = ArrayList()
    /**
     * Ids of jots that already have a listener, so repeated refreshes and changes never add a
     * second listener for the same jot. Cleared together with jotLoaders.
     */
    private val loadedJotIds: MutableSet<String?> = HashSet()

    private val userCounterListener = UserCounterListener(object : UserCounterListener.Listener {
        override fun onJotCountReceived(newTime: Long) {
            onJotTimestamp(newTime)
        }
    })

    /**
     * Page 0 with one item: only the newest wall entry is requested when the timestamp moves
     * forward.
     */
    private val newJotPageControl: PageControl = PageControl.PageControlBuilder().setPageSize(1).setPageNum(0).build()

    // Starts a modification listener for every jot on the wall that has none yet.
    private fun createJotLoaders() {
        val wall = items
        if (wall != null) {
            val newJots: MutableList<RJot> = ArrayList()
            for (item in wall) {
                // The cast assumes every wall item is an RJot.
                val jot = item as RJot
                if (!loadedJotIds.contains(jot.jotId)) {
                    newJots.add(jot)
                }
            }
            for (jot in newJots) {
                val loader = JotModifiedListener(jot.jotId, this@ProfileWallFragment)
                loader.startListening()
                jotLoaders.add(loader)
                loadedJotIds.add(jot.jotId)
            }
        }
    }

    private val currentUser: RUser?
        get() = RealmQueries.withMainRealm().findObjectByKey(RUser::class.java, userId)

    // A later timestamp means a new jot exists, so the first page is requested again.
    private fun onJotTimestamp(newTime: Long) {
        // Any change notifies the timestamp listener, even a smaller value. Example: last 100, new
        // 90 notifies, fetches nothing and stores 90; a later 100 then counts as newer and fetches
        // again.
        if (lastJotTime != newTime) {
            newJotListener?.onNewJotTimestampChanged()
        }
        if (newTime > lastJotTime) {
            // The wall listener is notified on the main looper, while the page request is made
            // right away.
            Handler(Looper.getMainLooper()).post { notifyNewJotAdded() }
            requestPage(newJotPageControl, false)
        }
        lastJotTime = newTime
    }

    private fun notifyNewJotAdded() {
        wallListener?.onNewJotAdded()
    }

    private fun refreshIfJotModified(jotId: String, newDate: Date) {
        val wall = items
        if (wall != null) {
            val jot: RJot? = wall.firstOrNull{ (it as RJot).jotId == jotId }
            // Refetches only when the reported date is strictly after the stored one. An equal
            // date, or a jot no longer on the wall, does nothing.
            if (jot != null && newDate.after(jot.modifiedDate)) {
                UserSync.getJot(jotId)
            }
        }
    }

    private fun onWallLoadSuccess(result: ListResult<Void>?) {
        wallListener?.onWallLoadSuccess()
        notifyPageChanged()
    }

    private fun onWallLoadFailure(error: TaskException) {
        wallListener?.onWallLoadSuccess()
        notifyPageChanged()
    }

    private fun releaseJotLoaders() {
        for (loader in jotLoaders) {
            loader.stopListening()
        }
        loadedJotIds.clear()
        jotLoaders.clear()
    }

    /**
     * After each page count update, listeners are created for newly loaded jots, and the counter
     * listener is started on the user's own wall.
     */
    override fun updatePageCount(result: ListResult<Void>?) {
        super.updatePageCount(result)
        refreshWall()
    }

    /**
     * Returns the promise from UserSync with both result handlers already attached, so every
     * request updates the wall listener and the pages.
     */
    override fun requestPage(pageControl: PageControl, initial: Boolean): Promise<ListResult<Void>?> {
        return UserSync.listWallFolio(userId, personaId, pageControl, initial)
                .onSuccess { result -> onWallLoadSuccess(result) }
                .onFailure { error -> onWallLoadFailure(error) }
    }

    override fun onChange(results: RealmResults<RJot>) {
        super.onChange(results)
        // Rows added by a Realm change get their modification listeners here.
        createJotLoaders()
    }

    override fun createResults(): RealmResults<RJot> {
        var jots: RealmResults<RJot>? = null
        val user = currentUser
        if (user != null) {
            // If either user blocks the other, the no-persona query is used instead of the user's
            // jots. The same query is used when the user is not in the main Realm.
            if (!user.isBlockedByMe && !user.isBlockingMe) {
                jots = RealmQueries.withRealm(realm).findJotsForUser(personaId, userId)
            } else {
                jots = RealmQueries.withRealm(realm).findJotsForNoPersonaWall()
            }
        }
        if (jots == null) {
            jots = RealmQueries.withRealm(realm).findJotsForNoPersonaWall()
        }
        return jots!!
    }

    override fun dateAt(index: Int): Date? {
        // Wall paging dates come from creation time; an index with no item gives null.
        return getItem(index)?.createdDate
    }

    fun clearWallListener() {
        wallListener = null
    }

    fun setNewJotListener(newJotListener: NewJotListener?) {
        this.newJotListener = newJotListener
    }

    // Checks the jot again after five seconds.
    override fun onModified(jotId: String, newDate: Date) {
        // The 5000 ms delay is applied before comparing dates on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({ refreshIfJotModified(jotId, newDate) }, 5000)
    }

    fun setWallListener(wallListener: ProfileWallListener) {
        this.wallListener = wallListener
    }

    fun refreshWall() {
        createJotLoaders()
        // Jot count timestamps are only followed on the current user's own wall.
        if (UserDataManager.getInstance().isCurrentUserId(userId)) {
            userCounterListener.startListening()
        }
    }

    /**
     * Stops every listener; calling refreshWall afterwards starts them again.
     */
    fun releaseWall() {
        userCounterListener.stopListening()
        releaseJotLoaders()
    }

    companion object {
        private val TAG = ProfileWallFragment::class.java.simpleName
    }

}
