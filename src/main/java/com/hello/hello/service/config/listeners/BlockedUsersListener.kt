/*
 * Loads the current user's blocked-users map and queues one UserSyncService update per entry,
 * passing the user id with its Boolean value.
 */
package com.hello.hello.service.config.listeners

import com.google.gson.Gson
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.UserSyncService
import org.json.JSONObject

/**
 * The user id is taken once, when the request is built, not when the response arrives.
 */
class BlockedUsersListener(callback: BaseRequest.RequestCallback?) : BaseRequest(callback, "/userPrivate/%s/blockedUsers", UserDataManager.getInstance().userId) {

  @Throws(TaskException::class)
  override fun handleResponse(json: JSONObject?) {
    if (json == null) return

    val blockedMap = Gson().fromJson(json.toString(), HashMap::class.java) as HashMap<String, Any>
    val entryIterator = blockedMap.entries.iterator()

    while (entryIterator.hasNext()) {
      val entry = entryIterator.next()
      val userId = entry.key
      val value = entry.value

      // Each value must be a Boolean. Any other type makes the cast throw, and entries after it
      // are not queued; HashMap order decides which entries those are.
      UserSyncService.queueUserUpdate(userId, value as Boolean)
    }

  }

  companion object {
    private val TAG = BlockedUsersListener::class.java.simpleName
  }
}
