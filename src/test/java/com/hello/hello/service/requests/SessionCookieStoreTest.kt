/*
 * One Robolectric test checks SessionCookieStore, keyed on the cookie name "sid". It adds a
 * session cookie and another cookie, then builds fresh stores over the same application context. A
 * fresh store keeps only the "sid" cookie, and after removeAll a later store has none.
 */
package com.hello.hello.service.requests

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpCookie
import java.net.URI

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionCookieStoreTest {

    /**
     * The domain is set on every cookie the test makes, so both cookies carry the same value.
     */
    private fun cookie(name: String, value: String) = HttpCookie(name, value).apply { domain = "http://127.0.0.1" }

    @Test
    fun onlyTheSessionCookieSurvivesARestart() {
        val context = RuntimeEnvironment.getApplication()
        val store = SessionCookieStore(context, "sid")
        store.add(URI.create("http://127.0.0.1/login"), cookie("sid", "abc"))
        store.add(URI.create("http://127.0.0.1/login"), cookie("other", "x"))

        // A second store over the same context can see only what the first one kept, so it acts as
        // the app restarting.
        val restarted = SessionCookieStore(context, "sid")
        assertEquals("abc", restarted.sessionCookie!!.value)
        // The "other" cookie was added, but it is not in the restarted store's list.
        assertEquals(listOf("sid"), restarted.cookies.map { it.name })

        restarted.removeAll()
        // A third instance confirms that removeAll cleared the kept cookie, not just the copy held
        // in memory.
        assertNull(SessionCookieStore(context, "sid").sessionCookie)
    }
}
