/*
 * Reads the current user's counter entry and passes the number of jots created to the listener.
 */
package com.hello.hello.service.config.listeners

import com.hello.hello.service.UserDataManager
import org.json.JSONObject

class UserCounterListener(recentDateListener: Listener, callback: BaseRequest.RequestCallback? = null) :
		BaseRequest(callback, "/userPrivate/%s/counter", UserDataManager.getInstance().userId) {

	private val listener: Listener = recentDateListener

	interface Listener {
		fun onJotCountReceived(count: Long)
	}

	override fun handleResponse(json: JSONObject?) {
		if (json == null) return

		// optLong yields 0 when the field is missing or not numeric, so the listener then receives
		// 0.
		val count = json.optLong("numJotsCreated")
		listener.onJotCountReceived(count)
	}
}
