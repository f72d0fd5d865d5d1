/*
 * Pages through the messages of one conversation. setConversationId builds the request for that
 * conversation and starts loading, after which the PagedListLoader base asks requestPage for the
 * first page or for older ones. Items come from a Realm query of the conversation's messages in
 * descending order, so index 0 holds the newest message. chatMessagesTask is only assigned in
 * setConversationId, so requestPage depends on that call coming first.
 */
package com.hello.hello.chat

import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.ListResult
import com.hello.hello.models.realm.RMessage
import com.hello.hello.service.api.paging.PageControl
import com.hello.hello.service.loading.LoadState
import com.hello.hello.service.loading.PagedListLoader
import com.hello.hello.service.messages.ConversationMessagesRequest
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults
import java.util.Date

class ChatMessagesPager : PagedListLoader<RMessage>() {

    private var conversationId = ""
    lateinit var chatMessagesTask: ConversationMessagesRequest
    private val pageSize = 25

    override fun requestPage(pageControl: PageControl, topOfSet: Boolean): Promise<ListResult<Void>> {
        loadState = if (topOfSet) LoadState.LOADING_START else LoadState.LOADING_MORE
        val promise = if (topOfSet) {
            chatMessagesTask.fetchPage()
        } else {
            // Older pages are fetched from nextMaxDate, or from the current time when no such date
            // is set.
            chatMessagesTask.fetchFrom(nextMaxDate?.time ?: System.currentTimeMillis())
        }
        return promise.onComplete { result, error -> this.notifyIfEmpty(result, error) }
    }

    // Notify the view when there is no data to show, e.g. after receiving deleted items
    private fun notifyIfEmpty(result: ListResult<Void>, error: TaskException?) {
        // Only an empty item list triggers a notification; neither result nor error is inspected.
        if (items?.isEmpty() == true) {
            notifyPageChanged()
        }
    }

    override fun getInitialSize(): Int {
        return pageSize
    }

    override fun getPageSize(): Int {
        return pageSize
    }


    override fun createResults(): RealmResults<RMessage> {
        return RealmQueries.withRealm(realm).findMessagesDescending(conversationId)
    }

    override fun dateAt(index: Int): Date? {
        return getItem(index)?.createdDate
    }

    fun getConversationId(): String {
        return conversationId
    }

    fun getLatestTimestamp(): Long {
        // Because the list is newest first, this is the latest message's time; an empty list gives
        // the current time instead.
        return getItem(0)?.createdDate?.time ?: System.currentTimeMillis()
    }

    fun setConversationId(conversationId: String) {
        this.conversationId = conversationId
        // The request must exist before loadList and loadStart run, since requestPage reads it.
        chatMessagesTask = ConversationMessagesRequest(conversationId, pageSize)
        loadList()
        loadStart()
    }

}
