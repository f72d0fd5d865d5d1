/*
 * Receives a jot's last-modified entry and passes the jot id with its date to the listener on the
 * main thread.
 */
package com.hello.hello.service.config.listeners

import android.os.Handler
import android.os.Looper
import app.realm.constants.RealmConstants
import com.hello.hello.helpers.CommonHelpers
import java.util.Date
import org.json.JSONObject

class JotModifiedListener(private val jotId: String,
                          jotUpdateListener: Listener,
                          callback: BaseRequest.RequestCallback? = null) : BaseRequest(callback, "/jots/modified/%s", jotId) {

	interface Listener {
		fun onModified(jotId: String, lastModified: Date)
	}

	private val listener: Listener

	init {
		this.listener = jotUpdateListener
	}

	override fun handleResponse(json: JSONObject?) {
		if (json == null) return

		// Posting to the main looper makes onModified run on the main thread, whatever thread
		// delivered the response.
		Handler(Looper.getMainLooper()).post { notifyModified(this@JotModifiedListener, json) }
	}

	companion object {

		private fun notifyModified(owner: JotModifiedListener, json: JSONObject) {
			val listener = owner.listener
			val jotId = owner.jotId
			// The date is read under a key equal to the jot id; if optDate returns null, Date(0)
			// is passed so the listener always gets a non-null Date.
			listener.onModified(jotId, CommonHelpers.optDate(json, jotId, RealmConstants.EPOCH) ?: Date(0))
		}
	}
}
