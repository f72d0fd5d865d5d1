/*
 * Mirrors a jot's comment stream from a caller-given Firebase path into Realm as RJotComment rows.
 * Added comments are always mapped. A comment that is mapped as DELETED and not created by the
 * current user also lowers the jot's comment count. Changes newer than lastTimestamp are reported,
 * and removals and moves are ignored.
 */
package com.hello.hello.service.config.listeners

import com.hello.hello.enums.DeletionStatus
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.realm.RealmContentSync
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm
import org.json.JSONObject

/**
 * path is a format string filled with jotId by FirebaseRequest.
 */
class JotCommentListener(private val jotId: String, timestamp: Long, private val lastTimestamp: Long,
                         path: String?,
                         callback: FirebaseRequest.RequestCallback?) : FirebaseRequest(callback, path, jotId) {

	init {
		reference = reference.orderByChild("timestamp").startAt(timestamp.toDouble())
	}

	@Throws(TaskException::class)
	override fun onChildChangedJson(key: String, json: JSONObject?, previousChildName: String?) {
		if (json == null) return

		// Strict comparison: a change at exactly lastTimestamp, or with no timestamp (read as 0
		// when lastTimestamp is positive), is skipped.
		if (json.optLong("timestamp") > lastTimestamp) {
			val comment = RealmTransactor.create()
				.executeTransaction<RJotComment> { findOrCreateComment(key, json, this@JotCommentListener, it) }
			callback.onStateChanged(UserDataManager.getInstance().isCurrentUserId(comment.posterUserId))
		}
	}

	@Throws(TaskException::class)
	override fun onChildAddedJson(key: String, json: JSONObject?, previousChildName: String?) {
		if (json == null) return

		RealmTransactor.create().executeTransaction { upsertComment(json, this@JotCommentListener, it) }
		// Runs after the transaction, so the comment is already written when onRetry fires.
		callback.onRetry()
	}

	@Throws(TaskException::class)
	override fun onChildRemovedJson(key: String, json: JSONObject?) {}

	@Throws(TaskException::class)
	override fun onChildMovedJson(key: String, json: JSONObject?, previousChildName: String?) {}

	companion object {
		private val TAG = JotCommentListener::class.java.simpleName

		/**
		 * Looks up the comment by Firebase key first and maps the JSON only as a fallback.
		 */
		private fun findOrCreateComment(key: String, json: JSONObject, owner: JotCommentListener, realm: Realm): RJotComment? {
			var comment = RealmQueries.createForRealm(realm).findObjectByKey(RJotComment::class.java, key)

			if (comment == null) {
				comment = RealmContentSync.create(realm).mapCommentWithUser(json, owner.jotId)
			}
			return comment
		}

		private fun upsertComment(json: JSONObject, owner: JotCommentListener, realm: Realm) {
			val comment = RealmContentSync.create(realm).mapCommentWithUser(json, owner.jotId)
			// The count is lowered only for comments mapped as DELETED that the current user did
			// not create.
			if (comment.syncStatus == DeletionStatus.DELETED) {
				if (!comment.isCreatedByMe) RealmContentSync.create(realm).decrementJotComments(owner.jotId)
			}
		}
	}
}
