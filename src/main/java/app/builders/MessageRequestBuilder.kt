/*
 * Builds the string map for a message request to one target user. Each setter writes its entry
 * into params as soon as it is called. build only adds a fresh reqId, so the map holds exactly
 * what the setters put there. create rejects an empty target and seeds targetUserId.
 */
package app.builders

import android.text.TextUtils
import android.util.Log
import com.hello.hello.enums.IcebreakerTopic
import org.json.JSONArray
import org.json.JSONException
import java.util.UUID

class MessageRequestBuilder private constructor() {


    private var message: String? = null
    var targetUserId: String? = null
        private set
    private var expressionId: Int? = null
    private var icebreakerTypesJson: String? = null

    /**
     * The map is shared across build calls, and each build overwrites reqId in the same map.
     */
    private val params = HashMap<String, String>()

    fun build() : HashMap<String, String> {
        params["reqId"] = UUID.randomUUID().toString()
        return params
    }

    fun setExpressionId(expressionId: Int) : MessageRequestBuilder {
        params["expressionId"] = expressionId.toString()
        this.expressionId = expressionId
        return this
    }

    fun setIcebreakerTypes(vararg icebreakerTypes: IcebreakerTopic) : MessageRequestBuilder {
        val stringIcebreakerTypes = ArrayList<String>(icebreakerTypes.size)
        // The mapping keeps argument order, so index 0 below is the first topic passed.
        icebreakerTypes.mapTo(stringIcebreakerTypes) { it.networkString }

        try {
            // Only the first topic goes into params, as "type". The JSON array of all topics is
            // kept in icebreakerTypesJson, not in params.
            val icebreakerTypesJson = JSONArray(stringIcebreakerTypes.toTypedArray()).toString()
            params.put("type", icebreakerTypes[0].networkString)
            this.icebreakerTypesJson = icebreakerTypesJson
        } catch (e: JSONException) {
            Log.e(TAG, "Attempting to add create jsonArray when with null data.")
            e.printStackTrace()
        }
        return this
    }

    fun setMessage(message: String) : MessageRequestBuilder {
        params.put("message", message)
        this.message = message
        return this
    }

    fun setTargetUserId(targetUserId: String) : MessageRequestBuilder {
        params.put("targetUserId", targetUserId)
        this.targetUserId = targetUserId
        return this
    }

    companion object {

        private val TAG = MessageRequestBuilder::class.java.simpleName

        fun create(targetUserId: String) : MessageRequestBuilder {
            // The check lives here rather than in setTargetUserId, so only creation enforces a
            // non-empty id.
            if (TextUtils.isEmpty(targetUserId)) {
                throw IllegalArgumentException("TargetUserId must be non-empty.")
            }

            return MessageRequestBuilder().setTargetUserId(targetUserId)
        }
    }
}
