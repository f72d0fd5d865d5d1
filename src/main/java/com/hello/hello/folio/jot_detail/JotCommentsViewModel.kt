/*
 * A ViewModel that exposes one jot's paged comments as JotCommentModel lists, plus a timestamp
 * stream taken from the comment pager. Its init block creates the pager, registers itself as the
 * pager's change, paging and timestamp listener, and starts the pager listening for new server
 * comments. It also loads the jot once and watches it for modifications, so that newer changes
 * trigger a jot sync. onCleared detaches from the pager and stops both listeners.
 */
package com.hello.hello.folio.jot_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.helpers.toJotCommentModel
import com.hello.hello.models.data.JotCommentModel
import com.hello.hello.models.realm.RJot
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.service.config.listeners.JotModifiedListener
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.UserSync
import java.util.Date

/**
 * Paged view model implementation for [JotCommentModel]s.
 * Jot Comments start at 10 then page in increments of 20.
 */
class JotCommentsViewModel(private val jotId: String) :
    PagingViewModel<JotCommentPager, RJotComment>(),
    JotModifiedListener.Listener,
    JotCommentPager.TimeStampListener {

    /**
     * Every emission of the pager's items is mapped element by element into view models.
     */
    val comments: LiveData<List<JotCommentModel>> = Transformations.map(items) {
        it.map { it.toJotCommentModel() }
    }
    /**
     * Seeded in init with the last comment's creation time, or the current time if no comments are
     * loaded. After that it is updated by the pager when the newest comment was not created by the
     * current user.
     */
    private val timestamps = MutableLiveData<ConsumableValue<Long>>()
    val commentTimestamp: LiveData<ConsumableValue<Long>>
        get() = timestamps
    /**
     * Loaded once in init and not refreshed here, so onModified always compares against the
     * modified date it had at that time.
     */
    private var jot: RJot? = null
    private val jotUpdater: JotModifiedListener

    fun createPager(): JotCommentPager = JotCommentPager(jotId)

    init {
        // The pager starts listening here. onCleared stops it, which also clears the
        // timestamp listener.
        dataSource = createPager().also {
            it.setChangeListener(this)
            it.setListener(this)
            it.startListening()
            it.setTimeStampListener(this)
        }

        // A missing jot leaves this null, and onModified then fetches on every notification.
        jot = RealmQueries.createForCurrentRealm().findObjectByKey(RJot::class.java, jotId)

        jotUpdater = JotModifiedListener(jotId, this, null)
        jotUpdater.startListening()

        // LiveData.setValue must run on the main thread, so this ViewModel has to be constructed
        // there.
        timestamps.setValue(ConsumableValue(dataSource!!.getLastTimestamp()))
    }

    override fun onModified(jotId: String, date: Date) {
        // Skips the sync unless the reported date is strictly after the cached modified date. For
        // example, with a cached 10:00, a notification for 10:00 is ignored and one for 10:05
        // calls UserSync.getJot.
        if (jot?.modifiedDate?.let { !date.after(it) } == true) return
        UserSync.getJot(jotId)
    }

    override fun onTimeStampUpdated(timestamp: Long) {
        timestamps.setValue(ConsumableValue(timestamp))
    }

    /**
     * Reverses the init registrations. The pager's stopListening also drops its timestamp
     * listener.
     */
    override fun onCleared() {
        super.onCleared()
        dataSource?.let {
            it.clearChangeListener()
            it.clearListener()
            it.stopListening()
        }
        jotUpdater.stopListening()
    }

    /**
     * Needed because the ViewModel takes a jotId constructor argument; any requested model class
     * receives a JotCommentsViewModel.
     */
    class JotCommentsViewModelFactory(private val jotId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = JotCommentsViewModel(jotId) as T
    }
}
