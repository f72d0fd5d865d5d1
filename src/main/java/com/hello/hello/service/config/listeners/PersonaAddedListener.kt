/*
 * Reads the date a persona was added for one language and passes it, with the persona id and
 * language, to an optional listener.
 */
package com.hello.hello.service.config.listeners

import app.realm.constants.RealmConstants
import com.hello.hello.helpers.CommonHelpers
import java.util.Date
import org.json.JSONObject

class PersonaAddedListener(
	private val personaId: Int,
	private val language: String,
	private val listener: Listener?,
	callback: BaseRequest.RequestCallback?
) : BaseRequest(callback, "jots/personaAdded/%d/%s", personaId, language) {

	interface Listener {
		fun onPersonaAdded(personaId: Int, language: String, date: Date?)
	}

	override fun handleResponse(json: JSONObject?) {
		if (json == null) return

		// The date is looked up under the language string as the key, and nothing is sent when
		// listener is null.
		listener?.onPersonaAdded(personaId, language, CommonHelpers.optDate(json, language, RealmConstants.EPOCH))
	}
}
