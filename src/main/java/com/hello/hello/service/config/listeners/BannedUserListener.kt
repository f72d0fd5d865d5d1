/*
 * Reads the banned-user entries of one community member path, stores in CommunitySync whether the
 * requester is banned, and notifies the listener only when they are.
 */
package com.hello.hello.service.config.listeners

import com.google.gson.Gson
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.service.sync.CommunitySync
import org.json.JSONObject

class BannedUserListener(private val communityId: String, private val requesterId: String, private val listener: Listener?) :
	BaseRequest("/communityMembers/%s/bannedUserIds/%s", communityId, requesterId) {

	interface Listener {
		fun onUserBanned()
	}

	@Throws(TaskException::class)
	override fun handleResponse(json: JSONObject?) {
		// No response at all is treated as the requester not being banned.
		if (json == null) {
			CommunitySync.setRequesterIsBanned(communityId, false)
			return
		}

		val bannedUserMap = Gson().fromJson(json.toString(), HashMap::class.java) as HashMap<String, Any>
		// Only whether requesterId is a key decides the result; the value stored under it is not
		// read.
		val isBanned = bannedUserMap.containsKey(requesterId)

		CommunitySync.setRequesterIsBanned(communityId, isBanned)

		// A requester who is not banned only updates the store, with no callback.
		if (isBanned && listener != null) {
			listener.onUserBanned()
		}
	}

	companion object {
		private val TAG = BannedUserListener::class.java.simpleName
	}
}
