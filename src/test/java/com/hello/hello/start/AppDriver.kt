package com.hello.hello.start

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.service.SessionManager
import com.hello.hello.main.SplashActivity
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.sync.SyncAuth
import localbackend.LocalBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app as Android does, under Robolectric: the local backend on 127.0.0.1 at a free port, the
 * API_URL setting pointed at it, then the launcher activity from the manifest, following every activity
 * that the app starts. Used by the start command (StartApp) and by the tests.
 */
class AppDriver : AutoCloseable {

    /**
     * One backend for the whole test JVM: the app keeps its API URL and its sessions in singletons that
     * outlive a test, so every test of a run talks to the same backend (accounts differ by email).
     */
    val backend: LocalBackend = shared

    companion object {
        private val shared: LocalBackend by lazy { LocalBackend.start(0) }
        private var accounts = 0
    }
    val app: Application = RuntimeEnvironment.getApplication()
    val controllers = mutableListOf<ActivityController<out Activity>>()
    /** Activities started for a result: the starter and its request code. */
    private val results = mutableMapOf<Activity, Pair<Activity, Int>>()

    init {
        // Each test is a new process on a device: the app's singletons that keep the last test's preferences start again.
        listOf("SessionManager", "UserDataManager", "UserPreferences", "RegistrationData", "sync.SyncState").forEach {
            Class.forName("com.hello.hello.service.$it").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // ...and so does the splash's first-launch flag (only a process's first splash checks its deep link).
        SplashActivity::class.java.getDeclaredField("firstLaunch").apply { isAccessible = true }.setBoolean(null, true)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.fromResource(app)!!)
        app.getSharedPreferences("DATA_STORE_KEY", Context.MODE_PRIVATE).edit()
            .putString("API_URL", backend.url()).commit()
    }

    /** Intents the app sent out of itself (browser, store, camera), oldest first. */
    val external = mutableListOf<Intent>()
    private val pending = mutableListOf<Pair<Intent, Pair<Activity, Int>?>>()

    /** The activity on top, the one the user sees. */
    val current: Activity?
        get() = controllers.lastOrNull { !it.get().isFinishing }?.get()

    /**
     * Makes an account on the backend and signs in to it through the app's own email sign-in
     * (SyncAuth.loginViaEmail, then its session), as LoginEmailFragment does; the app then starts
     * signed in from its launcher. Returns the new user's id.
     */
    fun signIn(email: String = "ann" + (++accounts) + "@example.com", password: String = "1234", first: String = "Ann", last: String = "Lee"): String {
        val userId = backend.createUser(email, LocalBackend.sha1(password), first, last)
        var done = false
        var failure: Exception? = null
        val hashed = CommonHelpers.sha1Hex(password)
        SyncAuth.loginViaEmail(email, hashed).whenDone { _, e -> failure = e; done = true }
        check(waitFor(20000) { done }) { "sign-in didn't finish" }
        failure?.let { throw AssertionError("sign-in failed: " + it.message, it) }
        UserDataManager.getInstance().setEnteredCredentials(email, hashed).notifyListenersOnMain()
        return userId
    }

    /** Starts the launcher activity that the manifest names, with [data] (a deep link) when given. */
    fun launch(data: Uri? = null): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        intent.data = data
        return open(intent)
    }

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity {
        val name = intent.component?.className ?: error("no activity for $intent")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        controllers += controller
        settle(200)
        return controller.get()
    }

    /** Runs the main looper for [millis], letting background work land, and follows started activities. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // The main looper's clock only moves when told: it moves with the real time spent here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // A finished activity is paused, stopped and destroyed as Android does, so its handlers and animations stop.
            controllers.filter { it.get().isFinishing }.forEach {
                // Its result goes back to the activity that started it for one, as Android does.
                results.remove(it.get())?.let { (starter, code) ->
                    if (!starter.isFinishing) shadowOf(starter).callOnActivityResult(code, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent)
                }
                runCatching { it.pause().stop().destroy() }; controllers -= it
            }
            // Robolectric hands back the newest start first: the ones started together open oldest first, as Android stacks them.
            val starter = current
            val forResult = starter?.let { s -> generateSequence { shadowOf(s).nextStartedActivityForResult }.toList() }.orEmpty()
            generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach { intent ->
                if (intent.component == null) external += intent
                else pending += intent to forResult.firstOrNull { it.requestCode >= 0 && it.intent.filterEquals(intent) }?.let { starter!! to it.requestCode }
            }
            if (pending.isNotEmpty()) pending.removeAt(0).let { (intent, asker) -> open(intent).let { opened -> asker?.let { results[opened] = it } } }
            else Thread.sleep(20)
        }
    }

    /** Waits up to [millis] for [condition], running the app meanwhile. */
    fun waitFor(millis: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            settle(100)
        }
        return condition()
    }

    /** The texts that the top activity shows. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        current?.window?.decorView?.let { walk(it) }
        return out
    }

    /** Saves a PNG of the top activity's window. */
    fun screenshot(file: File) {
        val root = current?.window?.decorView ?: return
        val width = root.width.coerceAtLeast(1)
        val height = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        // The app's work in flight (the sync after a session starts) ends in this test, as the process would run it
        // on, not in the next test's fresh app: run until no call reaches the backend for half a second (5 s at most).
        var seen = -1
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && backend.callCount() != seen) {
            seen = backend.callCount()
            settle(500)
        }
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        // The process ends: its requests in flight stop, so no answer carries its work on into the next test.
        SessionManager.getInstance().userStore.cancelPendingRequests()
    }
}
