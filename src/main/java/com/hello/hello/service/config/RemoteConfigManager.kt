/*
 * Wraps the Firebase Remote Config singleton in one lazily created manager that exposes typed
 * settings and keeps them refreshed. getOrCreateInstance builds the manager, which registers
 * in-code defaults, and starts fetchAndActivate at most once per 15 minutes. A successful fetch
 * goes to onFetchSuccess, which activates the values; onActivateComplete then clears isFetching
 * and calls the listener. The companion holds the single instance and the shared fetch state
 * (isFetching, isFirstLoad, lastFetchDate), so the getters return the last activated values or
 * DEFAULTS.
 */
package com.hello.hello.service.config

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Date

class RemoteConfigManager private constructor() {
	/**
	 * Getters read this live, so their values change only after activate() completes, not when a
	 * fetch merely succeeds.
	 */
	private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
	var listener: Listener? = null

	val isCrossLanguageCommentCreationAllowed: Boolean
		get() = remoteConfig.getBoolean("SYSTEM_SETTINGS_IS_CROSS_LANGUAGE_COMMENT_CREATION_ALLOWED")

	val isFirebaseEnabled: Boolean
		get() = remoteConfig.getBoolean("SYSTEM_SETTINGS_IS_FIREBASE_ENABLED")

	val imageUploadStorageBucket: String
		get() = remoteConfig.getString("SYSTEM_SETTINGS_IMAGE_UPLOAD_STORAGE_BUCKET")

	val firebaseBasePath: String
		get() = remoteConfig.getString("SYSTEM_SETTINGS_FIREBASE_BASE_PATH")

	val isEnabled: Boolean
		get() = true

	/**
	 * The default is stored as a number (50) but read as a string and parsed, so it comes back as
	 * "50" and then 50. A remote value that is not an integer string makes toInt throw
	 * NumberFormatException.
	 */
	val jotCommentIncognitoUpgrade: Int
		get() = remoteConfig.getString("JOT_COMMENT_INCOGNITO_UPGRADE").toInt()

	val jotIncognitoUpgrade: Int
		get() = remoteConfig.getString("JOT_INCOGNITO_UPGRADE").toInt()

	val jotPopularis1Upgrade: Int
		get() = remoteConfig.getString("JOT_POPULARIS_1_UPGRADE").toInt()

	init {
		// Defaults are registered before any fetch, so every getter returns the DEFAULTS value
		// until the first activation.
		remoteConfig.setDefaultsAsync(DEFAULTS)
	}

	interface Listener {
		fun onConfigActivated()
	}

	@Synchronized
	private fun fetchAndActivate() {
		if (!isFetching) {
			var cacheExpiration: Long = 15 * 60L
			// The first call in the process uses 0 instead of 900 seconds, so a cached result is
			// not accepted for the first fetch.
			if (isFirstLoad) {
				isFirstLoad = false
				cacheExpiration = 0
			}

			// Set under the instance lock. It is cleared in onActivateComplete, or when the fetch
			// fails or is cancelled, so a second fetch is skipped until activation finishes.
			isFetching = true

			// Failure and cancellation only clear isFetching; the listener is not called in those
			// cases.
			remoteConfig.fetch(cacheExpiration)
				.addOnSuccessListener { onFetchSuccess(this) }
				.addOnFailureListener { isFetching = false }
				.addOnCanceledListener { isFetching = false }
		}
	}

	companion object {
		private val TAG = RemoteConfigManager::class.java.simpleName
		private val DEFAULTS = HashMap<String, Any>()
		private var instance: RemoteConfigManager? = null
		/**
		 * Fetch state lives in the companion and is written both by fetchAndActivate and by the
		 * task callbacks.
		 */
		private var isFetching = false
		private var isFirstLoad = true
		/**
		 * Set to the epoch start, so the first getOrCreateInstance call always passes the
		 * 15-minute check and fetches.
		 */
		private var lastFetchDate = Date(0)

		init {
			DEFAULTS.put("SYSTEM_SETTINGS_IS_CROSS_LANGUAGE_COMMENT_CREATION_ALLOWED", true)
			DEFAULTS.put("SYSTEM_SETTINGS_IS_FIREBASE_ENABLED", true)
			DEFAULTS.put("SYSTEM_SETTINGS_IMAGE_UPLOAD_STORAGE_BUCKET", "example-image-upload-")
			DEFAULTS.put("SYSTEM_SETTINGS_FIREBASE_BASE_PATH", "backend/")
			DEFAULTS.put("AUTO_REFRESH_INTERVAL_SECONDS", 60)
			DEFAULTS.put("JOT_COMMENT_INCOGNITO_UPGRADE", 50)
			DEFAULTS.put("JOT_INCOGNITO_UPGRADE", 100)
			DEFAULTS.put("JOT_POPULARIS_1_UPGRADE", 100)
			DEFAULTS.put("USE_NEW_REGISTRATION_INSTRUCTIONS_TEXT", false)
		}

		private fun onFetchSuccess(manager: RemoteConfigManager) {
			// Activation runs only after a successful fetch, and its completion reaches
			// onActivateComplete whether it succeeds or fails.
			manager.remoteConfig.activate()
				.addOnCompleteListener { onActivateComplete(manager, it) }
		}

		private fun onActivateComplete(manager: RemoteConfigManager, task: Task<Boolean>) {
			isFetching = false
			// task.result is true only when activation changed the active values, so the line is
			// logged only in that case.
			if (task.isSuccessful && task.result) Log.e(TAG, "FirebaseRemoteConfig firstLoad fetch complete, found new data to activate")
			// Called on every activation completion, including failed ones and ones with no
			// change.
			if (manager.listener != null) manager.listener!!.onConfigActivated()
		}

		@Synchronized
		fun clearListener() {
			val manager = instance
			if (manager != null) manager.listener = null
		}

		fun getInstance(): RemoteConfigManager {
			return getOrCreateInstance()
		}

		/** Creates the manager at the app's start, which starts the first fetch. */
		fun initialize() {
			getOrCreateInstance()
		}

		/**
		 * A non-null listener replaces the current one, and null leaves it unchanged. For example,
		 * with the last fetch at t=0 ms, a call at t=600000 is under 900000 and skips the fetch,
		 * while a call at t=960000 fetches again.
		 */
		@Synchronized
		fun getOrCreateInstance(listener: Listener? = null): RemoteConfigManager {
			var manager = instance

			if (manager == null) {
				manager = RemoteConfigManager()
			}

			instance = manager
			if (listener != null) {
				manager.listener = listener
			}

			// Fetch again at most once every 15 minutes
			if (lastFetchDate.time < Date().time - 900000) {
				// Stamped before the fetch starts, so calls made during an in-flight or failed
				// fetch still wait the full 15 minutes.
				lastFetchDate = Date()
				manager.fetchAndActivate()
			}

			return manager
		}
	}
}
