/*
 * Mirrors one conversation's Firebase messages into Realm as RMessage rows. Adds, changes and
 * removals all pass through syncMessage, which copies the child key into the JSON and maps it
 * inside a transaction. lastTimestamp sets where the query starts, and later acts as a watermark
 * that advances as changes are reported.
 */
package com.hello.hello.service.config.listeners

import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.realm.RMessage
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

class ConversationMessageListener(private val conversationId: String?, callback: FirebaseRequest.RequestCallback?, private var lastTimestamp: Long) :
	FirebaseRequest(callback, "/userPrivate/%s/conversation/%s/messages", UserDataManager.getInstance().userId, conversationId) {

	init {
		// Starting at lastTimestamp + 1 excludes a message stamped exactly lastTimestamp; with
		// 5000, the query starts at 5000 + 1 = 5001.
		reference = reference.orderByChild("timestamp").startAt(lastTimestamp.toDouble() + 1)
	}

	@Throws(TaskException::class)
	override fun onChildChangedJson(key: String, json: JSONObject?, previousChildName: String?) {
		if (json == null) return

		val message = syncMessage(key, json)
		// Compares against the stored createdDate. Raising lastTimestamp afterwards stops a
		// repeated change to the same message from being reported twice.
		if (message!!.createdDate.time > lastTimestamp) {
			callback.onStateChanged(UserDataManager.getInstance().isCurrentUserId(message.senderUserId))
			lastTimestamp = message.createdDate.time
		}
	}

	@Throws(TaskException::class)
	override fun onChildAddedJson(key: String, json: JSONObject?, previousChildName: String?) {
		if (json == null) return

		// Added messages are written before onRetry, unlike the community chat listener.
		syncMessage(key, json)
		callback.onRetry()
	}

	@Throws(TaskException::class)
	override fun onChildRemovedJson(key: String, message: JSONObject?) {
		if (message == null) return

		try {
			// A removal is stored as the message with a "deleted" flag through the normal mapping,
			// so the row is kept rather than removed.
			message.put("deleted", true)
			syncMessage(key, message)
		} catch (e: JSONException) {

			throw TaskException("Error parsing message object", e)
		}

	}

	@Throws(TaskException::class)
	override fun onChildMovedJson(key: String, json: JSONObject?, previousChildName: String?) {}

	@Throws(TaskException::class)
	private fun syncMessage(key: String, message: JSONObject): RMessage? {
		val messageContainer = arrayOfNulls<RMessage>(1)

		RealmTransactor.create().executeTransaction { messageContainer[0] = syncIncomingMessage(message, key, this@ConversationMessageListener, it) }

		return messageContainer[0]
	}

	companion object {
		private val TAG = ConversationMessageListener::class.java.simpleName

		@Throws(TaskException::class)
		private fun syncIncomingMessage(message: JSONObject, key: String, owner: ConversationMessageListener, realm: Realm): RMessage? {
			try {
				// This mutates the caller's JSON object, adding the Firebase child key as
				// "messageId" before mapping.
				message.put("messageId", key)
				return RealmContentSync.create(realm).mapMessage(message, owner.conversationId)
			} catch (e: JSONException) {

				throw TaskException("Error parsing message object", e)
			}

		}
	}
}
