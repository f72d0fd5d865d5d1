/*
 * Mirrors a Firebase community chat stream into Realm as RComment rows. The query covers children
 * at or after the given timestamp. Added children are always written, changed ones only when newer
 * than lastTimestamp, and removed ones are marked DELETED.
 */
package com.hello.hello.service.config.listeners

import com.hello.hello.enums.DeletionStatus
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.realm.RComment
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm
import org.json.JSONException
import org.json.JSONObject

/**
 * timestamp sets where the query starts, while lastTimestamp only sets which changes are stored
 * and reported.
 */
class CommunityChatListener(private val communityId: String, callback: FirebaseRequest.RequestCallback?, timestamp: Long, private val lastTimestamp: Long) :
	FirebaseRequest(callback, "/communityChat/%s", communityId) {

	init {
		// startAt is inclusive, so a child whose timestamp equals the start value is delivered.
		reference = reference.orderByChild("timestamp").startAt(timestamp.toDouble())
	}

	@Throws(TaskException::class)
	override fun onChildChangedJson(key: String, json: JSONObject?, previousChildName: String?) {
		if (json == null) return

		// The comparison is strict, and a missing timestamp reads as 0. With lastTimestamp 1000, a
		// change at 1000 is neither stored nor reported, while one at 1001 is both.
		if (json.optLong("timestamp") > lastTimestamp) {
			val comment = RealmTransactor.create()
				.executeTransaction<RComment> { parseComment(json, this@CommunityChatListener, it) }
			// Tells the callback whether the changed comment was posted by the current user.
			callback?.onStateChanged(UserDataManager.getInstance().isCurrentUserId(comment.posterId))
		}
	}

	@Throws(TaskException::class)
	override fun onChildAddedJson(key: String, json: JSONObject?, previousChildName: String?) {
		if (json == null) return

		// onRetry fires before the write, so the callback may run before the comment is in Realm.
		callback?.onRetry()
		RealmTransactor.create().executeTransaction { upsertComment(json, this@CommunityChatListener, it) }
	}

	@Throws(TaskException::class)
	override fun onChildRemovedJson(key: String, json: JSONObject?) {
		// The local row is kept and flagged DELETED; a key with no local comment is a no-op.
		RealmTransactor.create().executeTransaction { markCommentDeleted(key, it) }
	}

	@Throws(TaskException::class)
	override fun onChildMovedJson(key: String, json: JSONObject?, previousChildName: String?) {
	}

	companion object {
		private val TAG = CommunityChatListener::class.java.simpleName

		@Throws(TaskException::class)
		private fun parseComment(json: JSONObject, owner: CommunityChatListener, it: Realm): RComment? {
			try {
				return RealmContentSync.create(it).mapComment(json, owner.communityId)
			} catch (e: JSONException) {

				throw TaskException("Error parsing comment infos", e)
			}

		}

		@Throws(TaskException::class)
		private fun upsertComment(json: JSONObject, owner: CommunityChatListener, it: Realm) {
			try {
				RealmContentSync.create(it).mapComment(json, owner.communityId)
			} catch (e: JSONException) {

				throw TaskException("Error parsing comment infos", e)
			}

		}

		/**
		 * Must run inside a Realm transaction, because it modifies a managed object.
		 */
		private fun markCommentDeleted(key: String, realm: Realm) {
			val commentQuery = RealmQueries.createForRealm(realm)

			commentQuery.findObjectByKey(RComment::class.java, key)?.let {
				it.syncStatus = DeletionStatus.DELETED
			}
		}
	}
}
