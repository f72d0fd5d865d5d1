/*
 * Initializes process-wide services when the app starts and keeps a static handle to the single
 * application object. onCreate runs a fixed sequence: lifecycle tracking, analytics and reporting
 * libraries, the Realm database with a delete-and-retry recovery, Firebase, push notification
 * setup and user property logging. A foreground/background listener starts or ends a server
 * session when stored credentials and a session cookie both exist, and tells the registered
 * listener when a started refresh finishes. getInstance and currentActivity only work after
 * onCreate has assigned the instance and the tracker.
 */
package com.hello.hello.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkManager
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.auth.api.credentials.Credential
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.hello.enums.AppTheme
import com.hello.hello.enums.InputRule
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.main.lifecycle.AppLifecycleTracker
import com.hello.hello.main.lifecycle.AppState
import com.hello.hello.service.AppEvents
import com.hello.hello.service.SessionManager
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager
import com.hello.hello.service.sync.SyncAuth
import com.hello.hello.service.sync.SyncState
import com.instabug.bug.BugReporting
import com.instabug.crash.CrashReporting
import com.instabug.library.Feature
import com.instabug.library.Instabug
import com.instabug.library.InstabugColorTheme
import com.instabug.library.invocation.InstabugInvocationEvent
import com.instabug.library.ui.onboarding.WelcomeMessage
import com.instabug.library.visualusersteps.State
import com.instabug.survey.Surveys
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmFileException

/**
 * Implementing Configuration.Provider lets WorkManager build itself on demand from
 * getWorkManagerConfiguration instead of through a manifest initializer.
 */
class HelloApplication : androidx.multidex.MultiDexApplication(), Configuration.Provider {
    interface Listener {
        fun onAppReady()
    }

    private lateinit var appStateHandler: AppLifecycleTracker
    var credential: Credential? = null
        private set
    var pendingIntent: Intent? = null
        private set
    private lateinit var analytics: FirebaseAnalytics
    private var started = true
    /**
     * Starts true so the first foreground transition takes the launch branch below; that branch
     * sets it false, so later foreground transitions go to the session-refresh branch.
     */
    var isDebugMode = true
    var listener: Listener? = null
    /**
     * True from the moment a foreground session refresh starts until its result arrives, whether
     * it succeeded or failed.
     */
    var isRefreshPending = false
    var isSessionFlag = false

    /**
     * Default builder settings; the WorkManager.getInstance call in onCreate builds WorkManager
     * from this.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * Intializes this application with a static reference to itself. This class is used to get a
     * context that is always valid. Note that this is not the preferred way to do this, but in the
     * absence of a context in certain cases, it is a handy alternative.
     */
    override fun onCreate() {
        // Runs before super.onCreate so the CleverTap lifecycle callbacks are registered ahead of
        // the rest of start-up.
        ActivityLifecycleCallback.register(this)
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Assigned early so getInstance already works for code run later in this method.
        instance = this
        // WorkManager's own start-up entry comes from a library manifest, which isn't merged here.
        WorkManager.getInstance(this)
        appStateHandler = AppLifecycleTracker.init(this)
        appStateHandler.addListener(object : AppLifecycleTracker.StateListener {
            // Called on both success and failure: e is ignored, so the listener hears onAppReady
            // either way.
            private fun onRefreshDone(result: Void?, e: TaskException?) {
                isRefreshPending = false
                if (listener != null) listener!!.onAppReady()
            }

            override fun onStateChanged(newState: AppState) {
                // Example: the first foreground with isDebugMode true logs launch and foreground
                // events and sets the theme property; a later foreground with credentials and a
                // session cookie logs foreground only and starts a session refresh. Without
                // credentials or a cookie, that later case logs nothing.
                if (newState === AppState.FOREGROUND) {
                    if (isDebugMode) {
                        AppEvents.AppLifecycleEvents.logApplicationDidFinishLaunching()
                        AppEvents.AppLifecycleEvents.logApplicationDidEnterForeground()
                        val currentTheme: AppTheme = ThemeColors.getInstance(this@HelloApplication)!!.getTheme()
                        AppEvents.UserPropertyEvents.setAppTheme(getString(currentTheme.stringRes))
                        CommonHelpers.shuffleTheme()
                        isDebugMode = false
                    } else if (UserDataManager.getInstance().hasCredentials() && SessionManager.getInstance().getUserStore().getCookieStore().getSessionCookie() != null) {
                        AppEvents.AppLifecycleEvents.logApplicationDidEnterForeground()
                        isRefreshPending = true
                        SyncAuth.startSession()
                            .whenDone(Promise.ResultCallback<Void> { result, e -> onRefreshDone(result, e) })
                    }
                } else {
                    // Background events are always logged; the session is ended only when
                    // credentials and a session cookie are both present, the same test used for
                    // the refresh.
                    AppEvents.AppLifecycleEvents.logApplicationDidEnterBackground()
                    if (UserDataManager.getInstance().hasCredentials() && SessionManager.getInstance().getUserStore().getCookieStore().getSessionCookie() != null) {
                        SyncAuth.endSession()
                        started = true
                    }
                }
            }
        })
        RemoteConfigManager.getInstance()

        // Initialize Analytics
        AppEvents.initialize(this)
        val settings = FirebaseCrashlytics.getInstance()
        settings.setCrashlyticsCollectionEnabled(true)
        com.amplitude.api.Amplitude.getInstance().initialize(
            this,
            "YOUR_SDK_KEY"
        )
            .enableForegroundTracking(this)
        val token = if (DebugFlags.isStagingBuild()) "YOUR_INSTABUG_STAGING_TOKEN" else "YOUR_INSTABUG_TOKEN"
        Instabug.Builder(this, token)
                .setInvocationEvents(InstabugInvocationEvent.SHAKE)
                .setReproStepsState(State.ENABLED_WITH_NO_SCREENSHOTS)
                .setViewHierarchyState(Feature.State.ENABLED)
                .setTrackingUserStepsState(Feature.State.ENABLED)
                .setInAppMessagingState(Feature.State.DISABLED)
                .build()
        Surveys.setState(Feature.State.DISABLED)
        Instabug.identifyUser(UserDataManager.getInstance().getFullName(), UserDataManager.getInstance().getEmail())
        Instabug.setWelcomeMessageState(WelcomeMessage.State.DISABLED)
        Instabug.setColorTheme(InstabugColorTheme.InstabugColorThemeLight)
        Instabug.setPrimaryColor(ThemeColor.PRIMARY.getColor(this))
        Instabug.setSessionProfilerState(Feature.State.ENABLED)
        BugReporting.setAttachmentTypesEnabled(true, true, true, true)
        BugReporting.setShakingThreshold(500)
        CrashReporting.setState(Feature.State.DISABLED)
        // Copies the email typed into a submitted bug report to the account, but only when the
        // account has no email yet, the typed email passes InputRule and credentials are stored.
        Instabug.onReportSubmitHandler { _ ->
            if (UserDataManager.getInstance().getEmail().isNullOrEmpty()
                && InputRule.isValidEmail(Instabug.getUserEmail())
                && UserDataManager.getInstance().hasCredentials()
            ) {
                SyncAuth.setEmail(Instabug.getUserEmail())
            }
        }

        io.branch.referral.Branch.getAutoInstance(this)
        io.branch.referral.Branch.z()

        Realm.init(this)
        // deleteRealmIfMigrationNeeded means a schema change wipes the local database instead of
        // migrating it.
        val config = RealmConfiguration
            .Builder()
            .deleteRealmIfMigrationNeeded()
            .build()
        Realm.setDefaultConfiguration(config)

        try {
            // Opening the default Realm here surfaces file errors at start-up rather than at first
            // use.
            SessionManager.getInstance().getRealm()
        } catch (e: RealmFileException) {
            AppEvents.AppLifecycleEvents.logRealmInitFailure()
            val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
            var message = "E/HelloApplication: LocalInstanceCount: " + Realm.getLocalInstanceCount(config)
            crashlytics.log(message)
            message = "E/HelloApplication: GlobalInstanceCount: " + Realm.getGlobalInstanceCount(config)
            crashlytics.log(message)

            // Recovery: delete the database file, reset sync state so data is fetched again, then
            // reopen; if the reopen also throws, the exception escapes onCreate.
            Realm.deleteRealm(config)
            SyncState.getInstance().resetSyncState()
            SessionManager.getInstance().getRealm()
        }
        // Runs after the Realm is known to open, whichever path was taken.
        SessionManager.getInstance().clearDeletedRealmObjects()

        try {
            // FirebaseApp.getInstance throws IllegalStateException when no default app exists; the
            // fallback builds one from resource values, and the !! throws if resources lack them.
            FirebaseApp.getInstance()
        } catch (e: IllegalStateException) {
            // Firebase was not provisioned yet, so initialize it manually from resources.
            val builder = FirebaseOptions.fromResource(this)
            FirebaseApp.initializeApp(this, builder!!)
        }

        analytics = FirebaseAnalytics.getInstance(this)

        // setting up clevertap
        val channelId: String = "HelloChannel"
        // Channel with maximum importance, used for incoming push notifications.
        CleverTapAPI.createNotificationChannel(this, channelId, "Channel", "For FCM notifications", NotificationManager.IMPORTANCE_MAX, true)
        if (DebugFlags.isDebugEnabled() || DebugFlags.isVerboseEnabled())
            CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.DEBUG)
        else
            CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF)
        val clevertap = CleverTapAPI.getDefaultInstance(applicationContext)
        clevertap?.enableDeviceNetworkInfoReporting(true)
        // Logs each tapped push with the values under keys "nm" and "wzrk_dl"; a missing key is
        // logged as the string "null", since toString is called on the null value.
        clevertap?.setCTPushNotificationListener { uri ->
            AppEvents.NotificationEvents.logCleverTapPNTapped(uri["nm"].toString(), uri["wzrk_dl"].toString())
        }

        AppEventsLogger.activateApp(this)

        try {
            // A missing Google Play services package is logged and skipped, leaving the version
            // property unset.
            val gmsVersion = packageManager
                .getPackageInfo("com.google.android.gms", 0).versionName
            AppEvents.UserPropertyEvents.setGooglePlayServicesVersion(gmsVersion)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("HelloApplication", "Error getting GMS package", e)
        }
        // API 24 and up reads the first entry of the locale list; API 21 to 23 reads the single
        // locale; below 21 no locale property is set, since toLanguageTag needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locale: String = resources.configuration.locales.get(0).toLanguageTag()
            AppEvents.UserPropertyEvents.setLocale(locale)
            AppEvents.UserPropertyEvents.setHLocale()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val locale: String = resources.configuration.locale.toLanguageTag()
            AppEvents.UserPropertyEvents.setLocale(locale)
            AppEvents.UserPropertyEvents.setHLocale()
        }
    }

    /**
     * Delegates to the lifecycle tracker; reading this before onCreate throws because the tracker
     * is lateinit.
     */
    val currentActivity: Activity?
        get() = appStateHandler.currentActivity

    /**
     * Clears modal state in order: removes the next queued modal, marks none as showing, then
     * calls showNextModal with null.
     */
    fun logout() {
        val userDataManager = UserDataManager.getInstance()
        userDataManager.dequeueNextModal()
        userDataManager.setModalShowing(false)
        userDataManager.showNextModal(null)
    }

    companion object {
        /**
         * lateinit, so calling getInstance before onCreate throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: HelloApplication

        @JvmStatic
        fun getInstance(): HelloApplication {
            return instance
        }
    }

}
