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
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the people jobs' tests share: reading the backend, a second user's call, finding views. */
/** The backend's realtime tree at path, as JSON text. */
internal fun AppDriver.tree(path: String) = URL(backend.url() + "/__rtdb?path=" + path).readText()

/** A REST call made as another user of the backend (setup of a second user's action). */
internal fun AppDriver.callAs(email: String, path: String, form: String): String {
    fun post(p: String, body: String, cookie: String?): HttpURLConnection =
        (URL(backend.url() + p).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true
            cookie?.let { setRequestProperty("Cookie", it) }
            outputStream.write(body.toByteArray())
        }
    val login = post("/user/login", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + localbackend.LocalBackend.sha1("1234"), null)
    val cookie = login.getHeaderField("Set-Cookie").substringBefore(';')
    return post(path, form, cookie).inputStream.bufferedReader().readText()
}

internal fun AppDriver.user(email: String, first: String, last: String) =
    backend.createUser(email, localbackend.LocalBackend.sha1("1234"), first, last)

internal fun views(root: View?): List<View> =
    if (root is ViewGroup) listOf<View>(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOfNotNull(root)

internal fun AppDriver.textView(text: String, root: View? = current?.window?.decorView): View? =
    views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

