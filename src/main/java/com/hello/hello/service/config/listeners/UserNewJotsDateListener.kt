/*
 * Reads a user's new-jots date and passes it to the listener; a null response sends nothing.
 */
package com.hello.hello.service.config.listeners

import app.realm.constants.RealmConstants
import com.hello.hello.helpers.CommonHelpers
import java.util.Date
import org.json.JSONObject

class UserNewJotsDateListener(userId: String, recentDateListener: Listener, callback: BaseRequest.RequestCallback?) :
    BaseRequest(callback, "/userPrivate/%s/myFolioNewJotsAdded", userId) {
	interface Listener {
		fun onDateReceived(currentNewJotsDate: Date?)
	}

	private val listener: Listener = recentDateListener

	override fun handleResponse(json: JSONObject?) {
		if (json == null) return

		// The value may be null, as the listener's Date? type allows.
		listener.onDateReceived(CommonHelpers.optDate(json, "myFolioNewJotsAdded", RealmConstants.EPOCH))
	}
}
