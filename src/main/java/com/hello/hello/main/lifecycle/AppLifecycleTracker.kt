/*
 * Tracks whether the app is in the foreground by counting started activities, and keeps a weak
 * reference to the latest resumed or started activity. init must run once before instance is read;
 * it registers the tracker with the Application, which then drives every callback. Listeners are
 * told only when the count moves between 0 and 1 outside a configuration change, so a rotation
 * that stops and restarts an activity sends no events. Every created activity except two
 * third-party dialog activities is locked to portrait unless rotation is allowed or the device
 * runs API 26.
 */
package com.hello.hello.main.lifecycle

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.clevertap.android.sdk.InAppNotificationActivity
import com.hello.hello.helpers.DebugFlags
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    private constructor(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    companion object {
        private val TAG = AppLifecycleTracker::class.java.simpleName

        @JvmStatic
        lateinit var instance: AppLifecycleTracker
            private set

        fun init(application: Application): AppLifecycleTracker {
            instance = AppLifecycleTracker(application)
            return instance
        }
    }

    interface StateListener {
        fun onStateChanged(state: AppState)
    }

    private var startedActivityCount = 0
    /**
     * Captured on each stop so that a stop and restart caused by a configuration change does not
     * flip the app state.
     */
    private var changingConfigurations = false

    private var currentActivityRef: WeakReference<Activity>? = null
    private var appState = AppState.BACKGROUND

    /**
     * Copy-on-write lets a listener be added while the state callbacks are iterating the list.
     */
    private val listeners: CopyOnWriteArrayList<StateListener> = CopyOnWriteArrayList()

    fun addListener(listener: StateListener) {
        listeners.add(listener)
    }

    /**
     * Returns null when the activity was collected, is finishing or is destroyed, so callers never
     * get a dying activity.
     */
    val currentActivity: Activity?
        get() = currentActivityRef?.get()?.takeUnless { it.isDestroyed || it.isFinishing }


    val isForeground: Boolean
        get() = appState == AppState.FOREGROUND



    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (!DebugFlags.isRotationAllowed() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O &&
            // Exclude the activity that are used by third party libraries to display notification/dialog
            activity !is InstabugDialogActivity && activity !is InAppNotificationActivity
            ) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference only when it still points at this activity, so a newer activity's
        // reference survives.
        if (currentActivityRef?.get() == activity)
            currentActivityRef = null
    }

    override fun onActivityPaused(activity: Activity) {
        if (currentActivityRef?.get() == activity)
            currentActivityRef = null
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference<Activity>(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++

        if (startedActivityCount == 1 && !changingConfigurations) {
            appState = AppState.FOREGROUND
            listeners.forEach { listener -> listener.onStateChanged(appState) }
        }

        currentActivityRef = WeakReference<Activity>(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        changingConfigurations = activity.isChangingConfigurations
        startedActivityCount--
        if (startedActivityCount == 0 && !changingConfigurations) {
            appState = AppState.BACKGROUND
            listeners.forEach { listener ->  listener.onStateChanged(appState)}
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
}
