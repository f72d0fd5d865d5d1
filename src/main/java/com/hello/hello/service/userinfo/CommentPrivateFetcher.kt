/*
 * Fetches the signed-in user's private state for one comment and copies it onto the locally stored
 * comment. fetch runs the single query from createRequest through awaitAllOf. onRequestsComplete
 * takes the JSON result and calls applyToRealm inside a Realm transaction, which sets the hearted
 * and flagged flags and, for jot comments, the creator flag. If the comment is not stored locally,
 * or is of neither handled type, nothing is written.
 */
package com.hello.hello.service.userinfo

import com.hello.hello.helpers.api.Promise
import com.hello.hello.models.realm.RComment
import com.hello.hello.models.realm.RJotComment
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.firebase.query.DatabaseQuery
import com.hello.hello.service.firebase.query.ObjectQuery
import com.hello.hello.service.data.sync.NetworkFetch
import com.hello.hello.service.realm.RealmTransactor
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import org.json.JSONObject

class CommentPrivateFetcher<T : RealmObject>(
    private val commentId: String,
    private val commentClass: Class<T>
) : NetworkFetch<JSONObject, Unit>() {
    companion object {
        private val TAG = CommentPrivateFetcher::class.java.simpleName
    }

    /**
     * The path is filled with the current user id first and the comment id second, so the user id
     * is read each time a request is built.
     */
    override fun createRequest(): DatabaseQuery<JSONObject> =
        ObjectQuery("/userPrivate/%s/content/%s", UserDataManager.getInstance().userId, commentId)


    override fun fetch(): Promise<Unit> =
            Promise.awaitAllOf(buildRequest(createRequest())).then(this::onRequestsComplete)

    private fun onRequestsComplete(results: List<Promise<*>?>){
        // Only the first result is used. An empty list, a null promise or a null result ends the
        // call without opening a transaction.
        if(results.size > 0 && results[0] != null){
            val fetchedJson = results[0]!!.result as JSONObject? ?: return

            RealmTransactor.create().executeTransaction { applyToRealm(fetchedJson, it) }
        }
    }

    private fun applyToRealm(result: JSONObject, realm: Realm) {
        // Looked up by commentClass and commentId. A missing object, or one of any other type,
        // matches neither branch below.
        val comment: RealmModel? = RealmTransactor.withRealm(realm).findByKey(commentClass, commentId)
        when (comment) {
            is RComment -> {
                comment.isHeartedByMe = result.optBoolean("hearted", false)
                comment.isFlaggedByMe = result.optBoolean("flagged", false)
            }
            is RJotComment -> {
                comment.isHeartedByMe = result.optBoolean("hearted", false)
                comment.isFlaggedByMe = result.optBoolean("flagged", false)
                // This flag can only be set to true. A false or missing value leaves any existing
                // isCreatedByMe untouched.
                if(result.optBoolean("incognito_creator", false)){
                    comment.isCreatedByMe = true
                }
            }
        }
    }
}
