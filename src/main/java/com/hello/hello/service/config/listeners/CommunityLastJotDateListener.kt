/*
 * Reads a community's last-jot-added date and passes it to the listener; a null response sends
 * nothing.
 */
package com.hello.hello.service.config.listeners

import app.realm.constants.RealmConstants
import com.hello.hello.helpers.CommonHelpers
import java.util.Date
import org.json.JSONObject

class CommunityLastJotDateListener(communityId: String, recentDateListener: Listener, callback: BaseRequest.RequestCallback?) :
    BaseRequest(callback, "/community/%s/lastJotAddedDate", communityId) {
	private val listener: Listener = recentDateListener

	interface Listener {
		fun onDateReceived(lastJotDate: Date?)
	}

	override fun handleResponse(json: JSONObject?) {
		if (json == null) return

		// The date may be null, as the listener's Date? parameter allows.
		listener.onDateReceived(CommonHelpers.optDate(json, "lastJotAddedDate", RealmConstants.EPOCH))
	}
}
