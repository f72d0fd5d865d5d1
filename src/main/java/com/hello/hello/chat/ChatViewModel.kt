/*
 * Backs the chat screen: it pages RMessage rows through ChatMessagesPager, turns them into chat
 * items with day dividers, loads the participant user, and listens for new messages. Setting
 * conversationId reloads the user, and refreshMetadata fetches the conversation details. On
 * success, switchConversation subscribes a message listener, points the pager at the id and posts
 * the title; the notification is then dismissed and the conversation marked read. Each state
 * change from that listener calls refreshMetadata again. onCleared unsubscribes the listener and
 * detaches the view model from the pager.
 */
package com.hello.hello.chat

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.ConsumableValue
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.paging.PagingViewModel
import com.hello.hello.helpers.toMessageModel
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.realm.RMessage
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.SessionManager
import com.hello.hello.service.config.listeners.ConversationMessageListener
import com.hello.hello.service.config.listeners.FirebaseRequest
import com.hello.hello.service.userinfo.UserInfoTask
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ConversationSync
import com.hello.hello.service.sync.NotificationSync
import io.realm.Realm
import java.util.Calendar

class ChatViewModel: PagingViewModel<ChatMessagesPager, RMessage>() {
    /**
     * Set to true after a metadata refresh succeeds or fails; nothing in this class sets it back
     * to false.
     */
    var refreshing = false
    private var messageObserver: ConversationMessageListener? = null

    private val realm: Realm = SessionManager.getInstance().realm
    val userData = MutableLiveData<RUser>()
    /**
     * The same id is also used as the RUser key in refreshUser, and each assignment reloads the
     * user.
     */
    var conversationId: String? = null
        set(value) {
            field = value
            refreshUser()
        }
    /**
     * Recomputed every time the pager's items LiveData emits a new list.
     */
    val chatItems: LiveData<ArrayList<ChatPlaceholder>> = Transformations.map(items) {
        mapRealmResultsToChatItems(it)
    }
    val titleData = MutableLiveData<String>()
    /**
     * Wrapped in ConsumableValue so that each event is handled once by whoever consumes it.
     */
    val newMessageEvents = MutableLiveData<ConsumableValue<Unit>>()
    val refreshDoneEvents = MutableLiveData<ConsumableValue<Unit>>()
    /**
     * This is null until switchConversation has given the pager an id.
     */
    val listKey get() = dataSource?.getConversationId()

    init {
        // Registers this view model as both change listener and listener on the pager; onCleared
        // clears both.
        dataSource = createDataSource().also {
            it.setChangeListener(this)
            it.setListener(this)
        }
    }

    private fun refreshUser() {
        val user = RealmQueries.createForRealm(realm).findObjectByKey(RUser::class.java, conversationId)
        // Only a stored, stale user is fetched; a missing user is posted directly, so userData
        // receives null in that case.
        if(user != null && user.requiresSync(false)) {
            UserInfoTask(conversationId).setFullData(false).fetch().onSuccess { this.onUserRefreshed(it) }
        } else {
            userData.value = user
        }
    }
    /**
     * The task returns Void, so the refreshed user is read back from Realm.
     */
    private fun onUserRefreshed(v: Void?) {
        userData.value = RealmQueries.createForRealm(realm).findObjectByKey(RUser::class.java, conversationId)
    }

    /**
     * Adds a divider after a message when the next message falls on another calendar day, or when
     * it is the last one. For example, messages A and B on day 2 and C on day 1 map to A, B, a
     * divider with B's date, C, and a divider with C's date.
     */
    private fun mapRealmResultsToChatItems(list: List<RMessage>?): ArrayList<ChatPlaceholder> {
        if(list == null) {
            return ArrayList()
        }

        val mappedToChat = ArrayList<ChatPlaceholder>()

        CommonHelpers.showDebugToast(null, "mappingRealmToChat saw ${list.size} items")

        list.forEachIndexed { i, it ->
            val hasSeparated = if (i + 1 < list?.size!!) {
                val nextChatMessage = list[i + 1]
                val current = Calendar.getInstance()
                val next = Calendar.getInstance()
                current.time = it.createdDate
                next.time = nextChatMessage.createdDate
                // Both day-of-year and year must match; the same day number in different years
                // still counts as a new day.
                !(current.get(Calendar.DAY_OF_YEAR) == next.get(Calendar.DAY_OF_YEAR) && current.get(Calendar.YEAR) == next.get(Calendar.YEAR))
            } else {
                true
            }
            mappedToChat.add(ChatItem(it.toMessageModel()))
            if(hasSeparated) {
                mappedToChat.add(ChatDateDividerItem(it.createdDate))
            }
        }
        return mappedToChat
    }

    private fun attachMessageObserver(conversationId: String) {
        messageObserver?.unsubscribe()
        // Any previous listener is dropped before a new one is made, so only one subscription
        // stays live. The new listener starts from the pager's latest timestamp.
        Log.e(TAG, "setting new messageValObserver: ${dataSource?.getLatestTimestamp()}")
        messageObserver = dataSource?.let {
            ConversationMessageListener(conversationId, object: FirebaseRequest.RequestCallback{
                // Every state change refreshes the metadata; only a new message also posts a
                // newMessageEvents event.
                override fun onStateChanged(hasNewMessage: Boolean) {
                    CommonHelpers.showDebugToast(HelloApplication.getInstance(), "newMessageValObserver childAdded")
                    if (hasNewMessage) {
                        newMessageEvents.postValue(ConsumableValue(Unit))
                    }
                    refreshMetadata()
                }

                override fun onRequestFailed(fault: TaskException) {
                    Log.e(TAG, "NewCommentValObserver fetching error")
                }

                override fun onRetry() {
                    CommonHelpers.showDebugToast(HelloApplication.getInstance(), "newMessageValObserver childChanged")
                }
            }, it.getLatestTimestamp())
        }
        messageObserver?.subscribe()
    }

    fun createDataSource(): ChatMessagesPager {
        return ChatMessagesPager()
    }

    /**
     * Dismisses the stored notification for this conversation, if there is one.
     */
    private fun clearNotification(conversationId: String) {
        RealmQueries.createForRealm(realm).findNotification(conversationId)?.let {
            NotificationSync.dismissNotification(it.notificationId)
        }
    }

    fun refreshMetadata() {
        ConversationSync.getConversationDetails(conversationId)
            .onSuccess { this.onConversationRefreshed(it) }
            .onFailure { this.onRefreshError(it) }
    }

    private fun onRefreshError(error: TaskException?) {
        refreshing = true
        refreshDoneEvents.postValue(ConsumableValue(Unit))
        // The done event is posted either way; errors with code 1003 are simply not logged.
        if(error != null && error.errorCode != 1003) {
            Log.e(TAG, "Error refreshing conversation metadata", error)
        }
    }

    /**
     * An empty id only signals that the refresh is done. Otherwise the code switches to the
     * conversation, clears its notification and marks it read, and on this path no done event is
     * posted.
     */
    private fun onConversationRefreshed(conversationId: String?) {
        refreshing = true
        if(TextUtils.isEmpty(conversationId)) {
            refreshDoneEvents.postValue(ConsumableValue(Unit))
            return
        }
        switchConversation(conversationId)
        clearNotification(conversationId!!)
        ConversationSync.markConversationRead(conversationId)
    }

    fun switchConversation(conversationId: String?) {
        // An id equal to the pager's current one is ignored. Because of this, the repeated
        // refreshMetadata calls from the message listener do not resubscribe.
        if(conversationId != null && conversationId != dataSource?.getConversationId()) {
            attachMessageObserver(conversationId)
            dataSource?.setConversationId(conversationId)
            titleData.postValue(conversationId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        messageObserver?.unsubscribe()
        dataSource?.clearChangeListener()
        dataSource?.clearListener()
    }

    companion object {
        private val TAG = ChatViewModel::class.java.simpleName
    }
}
