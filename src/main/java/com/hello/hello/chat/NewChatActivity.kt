/*
 * Hosts a chat with one participant as a single ChatFragment. createIntent stores the participant
 * id, friend and request flags, and optional conversation and notification ids as extras.
 * createTopLevelFragment reads them back, fills a missing conversation id from stored
 * conversations, can mark the chat as a request, and passes everything to the fragment. onResume
 * promotes the chat to a friend chat once the stored user has become a friend. The modal
 * notification helper listens only between onResume and onStop.
 */
package com.hello.hello.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.hello.hello.enums.FriendStatus
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.config.listeners.ModalNotificationRequest
import com.hello.hello.service.realm.RealmQueries
import io.realm.Realm
import java.util.Date

class NewChatActivity : BaseActivity() {
    private var chatFragment: ChatFragment? = null
    private val lifeCycleHelper = ModalNotificationRequest(null, this)
    var chatId: String? = null
    private var notificationId: String? = null
    private var conversationId: String? = null
    private var isFriend: Boolean? = null
    private var isRequest: Boolean? = null

    companion object {
        private val TAG = NewChatActivity::class.java.simpleName

        /**
         * Forwards to createIntent, leaving isRequest false and adding no notification id.
         */
        fun createIntentWithDefaults(
            context: Context,
            chatId: String,
            conversationId: String? = null,
            isFriend: Boolean? = false
        ): Intent {
            return createIntent(context, chatId, conversationId, isFriend)
        }

        fun createIntent(
            context: Context,
            chatId: String,
            conversationId: String? = null,
            isFriend: Boolean? = false,
            isRequest: Boolean? = false,
            notificationId: String? = null
        ): Intent {
            val intent = Intent(context, NewChatActivity::class.java)
            intent.putExtra("participant_user_id", chatId)
            intent.putExtra("is_friend_key", isFriend)
            intent.putExtra("is_request_key", isRequest)
            // Null or empty ids are left out, so the reading side gets null for them.
            if (!TextUtils.isEmpty(conversationId)) {
                intent.putExtra("conversation_id", conversationId)
            }
            if (!TextUtils.isEmpty(notificationId)) {
                intent.putExtra("notification_id", notificationId)
            }
            return intent
        }
    }

    override fun createTopLevelFragment(): BaseFragment {
        // A missing participant id becomes an empty string, so chatId is never null after this
        // line.
        chatId = intent.getStringExtra("participant_user_id") ?: ""
        conversationId = intent.getStringExtra("conversation_id")

        notificationId = intent.getStringExtra("notification_id")
        isFriend = intent.getBooleanExtra("is_friend_key", false)
        isRequest = intent.getBooleanExtra("is_request_key", false)

        // Without a conversation id, look up an existing conversation with this participant
        if (TextUtils.isEmpty(conversationId)) {
            // use closes this Realm instance once the lookup ends.
            Realm.getDefaultInstance().use { realm ->
                with(RealmQueries.withRealm(realm)) {
                    val conversation = findConversation(chatId!!)
                    // A conversation that never connected and whose last message came from the participant is a request
                    if (conversation != null) {
                        conversationId = conversation.conversationId
                        if (conversation.connectedSinceDate == Date(0) && conversation.lastParticipantUserId == chatId) {
                            isRequest = true
                        }
                    }
                }
            }
        }

        // When the friend flag was not passed in, derive it from the stored friend status
        val bundle = intent.extras
        // createIntent always writes is_friend_key, so this lookup runs only for intents that lack
        // that extra.
        if (bundle != null && !bundle.containsKey("is_friend_key")) {
            val rUser = RealmQueries.createForCurrentRealm()
                .findObjectByKey(RUser::class.java, chatId)
            if (rUser != null && rUser.friendStatus == FriendStatus.FRIEND) {
                isFriend = true
                isRequest = false
            }
        }

        val fragment = ChatFragment.newInstance(
            chatId,
            conversationId,
            isFriend,
            isRequest,
            notificationId
        )

        chatFragment = fragment
        return fragment
    }

    fun getChatFragment(): ChatFragment? {
        return chatFragment
    }

    fun getConversationId(): String? {
        return conversationId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (chatFragment != null) {
            // Results reach the fragment before the base class handles them.
            chatFragment!!.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useActivityFragment()
    }

    override fun onResume() {
        super.onResume()
        lifeCycleHelper.startListening()
        // Example: a chat opened with isFriend false whose stored user now has FRIEND status
        // switches to a friend chat, clears the request flag and tells the fragment; later resumes
        // skip this because isFriend is then true.
        val rUser =
            RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, chatId)
        if (rUser != null && rUser.friendStatus == FriendStatus.FRIEND) {
            // The user became a friend while this chat was open
            if (!isFriend!!) {
                isFriend = true
                isRequest = false
                chatFragment!!.updateFriendStatus(true)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // This pairs with startListening in onResume, so the helper listens only while the
        // activity is resumed or still visible.
        lifeCycleHelper.stopListening()
    }
}
