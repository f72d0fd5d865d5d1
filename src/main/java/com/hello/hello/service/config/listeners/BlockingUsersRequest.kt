/*
 * Parses the current user's blockingUsers object with Gson and queues one local update per entry
 * through UserSyncService. When the response is null, it flushes pending requests instead.
 */
package com.hello.hello.service.config.listeners

import com.google.gson.Gson
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
import org.json.JSONObject

/**
 * @see BaseRequest for more information.
 *
 */
class BlockingUsersRequest(callback: BaseRequest.RequestCallback?) : BaseRequest(callback, "/userPrivate/%s/blockingUsers", UserDataManager.getInstance().userId) {
    override fun handleResponse(resp: JSONObject?) {
        resp?.let {
            var blockingRelations = Gson().fromJson(resp.toString(), HashMap::class.java)
            blockingRelations.forEach {
                // Each key is cast to String and each value to Boolean. A value parsed to another
                // type, such as a number, throws here.
                UserSyncService.queueLocalUpdate(it.key as String, it.value as Boolean)
            }
        } ?: run {
            UserSyncService.flushPendingRequests()
        }
    }

    companion object {
        private val TAG = BlockingUsersRequest::class.java.simpleName
    }
}
