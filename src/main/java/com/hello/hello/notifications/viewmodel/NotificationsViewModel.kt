/*
 * Pages through the notifications of one NotificationGroup: fetch asks NotificationSync for a
 * page, while the list the screen sees comes from a Realm query attached by register(). That
 * query's change listener and every finished fetch both post a fresh NotificationModel list. The
 * paging cursor (pageNum, nextMaxDate, more, loading) persists across calls; reload restarts it
 * and loadMore continues it. Nothing is posted until register is called, and unregister or
 * onCleared detaches the listener.
 */
package com.hello.hello.notifications.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hello.hello.enums.NotificationGroup
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.paging.LoadType
import com.hello.hello.helpers.paging.LoadingState
import com.hello.hello.helpers.toNotificationModel
import com.hello.hello.models.data.NotificationModel
import com.hello.hello.models.realm.RNotification
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.service.sync.NotificationSync
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.Date

/**
 * Loads the notifications of one group from the backend page by page (NotificationSync stores them in
 * Realm) and hands the stored list to the screen while it is registered.
 */
class NotificationsViewModel(private val group: NotificationGroup) : ViewModel() {

    private val notificationsData = MutableLiveData<MutableList<NotificationModel>>()
    private val loadingData = MutableLiveData<Boolean>()
    private val errorsData = MutableLiveData<Int>()
    private val friendRequestData = MutableLiveData<String?>()
    private val stateData = MutableLiveData<ConsumableValue<LoadingState>>()
    val state: LiveData<ConsumableValue<LoadingState>>
        get() = stateData

    private var results: RealmResults<RNotification>? = null
    /**
     * One listener instance is kept so removeChangeListener detaches the same object that was
     * added.
     */
    private val changeListener = RealmChangeListener<RealmResults<RNotification>> { postNotifications(it) }
    private var pageNum = 0
    /**
     * Cursor taken from the previous page's result; it is null for the first page, so no max date
     * is sent then.
     */
    private var nextMaxDate: Date? = null
    private var more = true
    private var loading = false

    fun observeNotifications(): LiveData<MutableList<NotificationModel>> = notificationsData
    fun observeLoading(): LiveData<Boolean> = loadingData
    fun observeErrors(): LiveData<Int> = errorsData
    fun observeFriendRequest(): LiveData<String?> = friendRequestData

    fun hasMore(): Boolean = more

    /** Fetches the first page again; the stored list is posted when it arrives. */
    fun reload() {
        pageNum = 0
        nextMaxDate = null
        fetch(true)
    }

    fun loadMore() {
        // Stops overlapping page requests and requests past the end; reload skips this guard.
        if (!more || loading) return
        fetch(false)
    }

    private fun fetch(refresh: Boolean) {
        loading = true
        val loadType = if (refresh) LoadType.LOAD_INITIAL else LoadType.LOAD_MORE
        // Only a refresh reports true here; a load-more reports false.
        loadingData.value = refresh
        // The state carries the value of more from before this fetch.
        stateData.value = ConsumableValue(LoadingState(true, loadType, more))
        val builder = PageControl.PageControlBuilder().setPageSize(PAGE_SIZE).setPageNum(pageNum)
        nextMaxDate?.let { builder.setMaxDate(it) }
        NotificationSync.fetchNotificationList(builder.build(), refresh, group).whenDone { result, error ->
            loading = false
            if (error == null && result != null) {
                // For example, after the first success pageNum goes from 0 to 1 and nextMaxDate
                // takes the result's date, so the next loadMore asks for page 1 bounded by that
                // date.
                pageNum++
                nextMaxDate = result.nextMaxDate
                more = result.hasMore()
            } else {
                // A failure ends paging until a reload succeeds.
                more = false
            }
            loadingData.value = false
            stateData.value = ConsumableValue(LoadingState(false, loadType, more))
            // Posts the stored list even if Realm raised no change, but only while registered.
            results?.let { postNotifications(it) }
        }
    }

    private fun postNotifications(list: RealmResults<RNotification>) {
        // A result set whose Realm is closed or invalid is skipped.
        if (!list.isValid) return
        notificationsData.value = list.map { it.toNotificationModel() }.toMutableList()
    }

    fun findNotification(notificationId: String): RNotification? =
        RealmQueries.withMainRealm().findObjectById(RNotification::class.java, notificationId)

    /** Joins the community of an invite; on success the screen opens it, on failure it shows the error code. */
    fun requestCommunityJoin(communityId: String?, scope: Promise.PromiseScope) {
        CommunitySync.joinCommunity(communityId)
                .bindTo(scope)
                .whenDone { _, error ->
                    if (error == null) {
                        friendRequestData.value = communityId
                    } else {
                        errorsData.value = error.errorCode
                    }
                }
    }

    /** Starts handing the stored notifications to the screen. */
    fun register() {
        // A second call adds no duplicate listener.
        if (results != null) return
        val found = RealmQueries.withMainRealm().findNotifications(group)
        found.addChangeListener(changeListener)
        results = found
        postNotifications(found)
    }

    fun unregister() {
        // Once results is null, finished fetches stop posting as well.
        results?.removeChangeListener(changeListener)
        results = null
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    companion object {
        private const val PAGE_SIZE = 25
    }
}
