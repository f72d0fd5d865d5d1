package com.hello.hello.people

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.friends.FriendsActivity
import com.hello.hello.personas.PersonaListAllActivity
import com.hello.hello.personas.PersonaListAllCell
import com.hello.hello.potentials.PotentialsActivity
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.profile.facts.NewProfileFactsActivity
import com.hello.hello.profile.facts.ProfileFactCellView
import com.hello.hello.search.SearchActivity
import com.hello.hello.start.AppDriver
import com.hello.hello.start.ShadowGoogleApiAvailability
import com.hello.hello.start.ShadowGoogleApiAvailabilityLight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.net.URLEncoder

/** What the people tests share: reading the backend, a second user's call, finding views. */
/** The backend's realtime tree at path, as JSON text. */
internal fun AppDriver.tree(path: String) = URL(backend.url() + "/__rtdb?path=" + path).readText()

/**
 * A REST call made as another user of the backend (setup of a second user's action). Through java.net.http, which
 * keeps no cookies: HttpURLConnection goes through the app's process-wide CookieHandler (ApiClient), so the second
 * user's login cookie would replace the app's session.
 */
internal fun AppDriver.callAs(email: String, path: String, form: String): String {
    val http = java.net.http.HttpClient.newHttpClient()
    fun post(p: String, body: String, cookie: String?): java.net.http.HttpResponse<String> =
        http.send(java.net.http.HttpRequest.newBuilder(java.net.URI(backend.url() + p))
            .header("Content-Type", "application/x-www-form-urlencoded").apply { cookie?.let { header("Cookie", it) } }
            .POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build(), java.net.http.HttpResponse.BodyHandlers.ofString())
    val login = post("/user/login", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + localbackend.LocalBackend.sha1("1234"), null)
    val cookie = login.headers().firstValue("Set-Cookie").get().substringBefore(';')
    return post(path, form, cookie).body()
}

/** Signs in and starts the app from its launcher as a user does, up to the main screen (assets synced). */
internal fun AppDriver.start(email: String? = null): String {
    val me = if (email == null) signIn() else signIn(email)
    launch()
    check(waitFor(30000) { current is com.hello.hello.main.ParentActivity }) { "not on the main screen: $current" }
    return me
}

internal fun AppDriver.user(email: String, first: String, last: String) =
    backend.createUser(email, localbackend.LocalBackend.sha1("1234"), first, last)

internal fun views(root: View?): List<View> =
    if (root is ViewGroup) listOf<View>(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOfNotNull(root)

internal fun AppDriver.textView(text: String, root: View? = current?.window?.decorView): View? =
    views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }


/** Scrolls the screen's lists down, as a user does, until a view with [id] is laid out on screen. */
internal fun AppDriver.scrollTo(id: Int): View =
    scrollUntil(current!!.resources.getResourceEntryName(id)) { current!!.findViewById<View>(id)?.takeIf { it.isShown } }

/** Scrolls the screen's lists down until [text] is shown, with a size. */
internal fun AppDriver.scrollToText(text: String): View =
    scrollUntil(text) { textView(text)?.takeIf { it.width > 0 && it.height > 0 && it.getGlobalVisibleRect(android.graphics.Rect()) } }

private fun AppDriver.scrollUntil(what: String, find: () -> View?): View {
    repeat(40) {
        find()?.let { return it }
        views(current!!.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().filter { it.isShown }.forEach { it.scrollBy(0, 300) }
        settle(100)
    }
    error("no view $what on $current")
}

/** Taps the positive button of the app's common dialog on top (CommonDialogView). */
internal fun confirmDialog() {
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.commonDialogPositiveButton).performClick()
}
