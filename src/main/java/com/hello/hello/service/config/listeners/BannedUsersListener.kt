package com.hello.hello.service.config.listeners

import com.google.gson.Gson
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.service.sync.CommunitySync
import org.json.JSONObject

class BannedUsersListener(private val communityId: String, callback: BaseRequest.RequestCallback?) : BaseRequest(callback, "/communityMembers/%s/bannedUserIds", communityId) {

	@Throws(TaskException::class)
	override fun handleResponse(json: JSONObject?) {
		val members = ArrayList<String>()

		// A null response skips setBannedMembers, leaving what is stored unchanged. An empty
		// object passes an empty list.
		if (json != null) {
			val ids = Gson().fromJson(json.toString(), HashMap::class.java) as HashMap<String, Any>

			for ((key) in ids) {
				members.add(key)
			}

			CommunitySync.setBannedMembers(communityId, members)
		}
	}

	companion object {

		private val TAG = BannedUsersListener::class.java.simpleName
	}
}
